/*
 * A Realm transaction that sets the hidden flag on the one category matching both type and id; a
 * Realm's executeTransaction runs it, and when no row matches it changes nothing.
 */
package transactions;

import flix.pro.player.models.CategoryModel;

import io.realm.Realm;

/**
 * Shows or hides one category of a type.
 */
public final class CategoryUpdate implements Realm.Transaction {
    public final String id;
    public final String type;
    public final boolean hidden;

    public CategoryUpdate(String id, String type, boolean hidden) {
        this.id = id;
        this.type = type;
        this.hidden = hidden;
    }

    @Override
    public void execute(Realm realm) {
        CategoryModel category = realm.where(CategoryModel.class).equalTo("type", type).equalTo("id", id).findFirst();
        if (category != null) {
            category.setHidden(hidden);
        }
    }
}
