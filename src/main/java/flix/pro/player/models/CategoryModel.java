/*
 * Stores a category in Realm: Gson fills id and name from category_id and category_name, while
 * type, hidden, items_size and isCustomCategory are set by the app, either through setters or
 * through the four-argument constructor.
 */
package flix.pro.player.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A live, VOD or series category as the panel lists it (category_id, category_name), stored in
 * Realm with its category type, hidden flag and item count.
 */
public class CategoryModel extends RealmObject {
    @SerializedName("category_id")
    private String id;
    @SerializedName("category_name")
    private String name;
    private String type;
    private boolean hidden;
    private int items_size;
    private boolean isCustomCategory;

    /**
     * Realm needs a public no-argument constructor; fields set this way keep null, false and 0
     * until filled.
     */
    public CategoryModel() {
    }

    /**
     * Builds a category that does not come from the panel answer; hidden and items_size start as
     * false and 0.
     */
    public CategoryModel(String id, String name, String type, boolean isCustomCategory) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.isCustomCategory = isCustomCategory;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getItems_size() {
        return items_size;
    }

    public void setItems_size(int items_size) {
        this.items_size = items_size;
    }

    public boolean getIsCustomCategory() {
        return isCustomCategory;
    }
}
