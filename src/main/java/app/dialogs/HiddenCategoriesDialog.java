/*
 * Shows the categories of one content type in a checkable list and stores which of them are
 * hidden. initViews picks a title for the type, loads the categories through RealmHelper and
 * passes them to CategoryListAdapter. saveHiddenCategories goes through the results, puts each
 * hidden category into a JSON object keyed by id followed by name, writes it to preferences under
 * a key for the type, and dismisses the dialog.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.WordModels;

import io.realm.RealmResults;

import org.json.JSONObject;

import app.adapters.CategoryListAdapter;
import app.base.BaseListDialog;
import database.RealmHelper;
import app.handlers.ActivityActionCallback;
import app.handlers.ContextTask;
import app.settings.AppSettings;
import app.text.StringHelper;

public final class HiddenCategoriesDialog extends BaseListDialog {
    public static final int INITIAL_VALUE = 0;
    public final Context appContext;
    public final AppSettings settingsModel;
    public final WordModels wordModels;
    public final String categoryType;
    public RealmResults categories;
    public RealmResults pendingCategories;
    public CategoryListAdapter adapter;

    public HiddenCategoriesDialog(Context context, String type) {
        super(context);
        this.appContext = context;
        this.settingsModel = new AppSettings(context);
        this.wordModels = this.settingsModel.getWords();
        this.categoryType = type;
        initViews();
    }

    @Override // app.base.BaseListDialog
    public final void initViews() {
        super.initViews();
        Context context = this.appContext;
        String type = this.categoryType;
        // A null type leaves the title, the list and the adapter unset, and saveHiddenCategories
        // calls categoryType.equals, so the dialog needs a non-null type.
        if (type != null) {
            String title;
            // Only "vod_category" and "series_category" have titles of their own; every other type
            // gets the live-category title.
            if (type.equals("vod_category")) {
                title = this.wordModels.getHide_vod_category();
            } else if (type.equals("series_category")) {
                title = this.wordModels.getHide_series_category();
            } else {
                title = this.wordModels.getHide_live_category();
            }
            titleText.setText(title);

            // Both fields refer to the same RealmResults, so saveVisible and submitSelection save
            // the same set.
            this.pendingCategories = this.categories = RealmHelper.getCategories(context, type);

            CategoryListAdapter catAdapter = new CategoryListAdapter(0, this.getContext(), this.categories, new ActivityActionCallback(this, 8));
            this.adapter = catAdapter;
            this.listView.setAdapter(catAdapter);
        }
    }

    @Override // app.base.BaseListDialog
    public final void saveVisible() {
        saveHiddenCategories(pendingCategories);
    }

    @Override // app.base.BaseListDialog
    public final void submitSelection() {
        saveHiddenCategories(categories);
    }

    @Override // app.base.BaseListDialog
    public final void selectAll() {
        (RealmHelper.instance = RealmHelper.getInstance(this.appContext)).execute(new ContextTask(3, categoryType));
        this.adapter.categories = categories;
        this.adapter.refresh();
    }

    public final void saveHiddenCategories(RealmResults results) {
        String str;
        JSONObject jSONObject = new JSONObject();

        java.util.Iterator iterator = results.iterator();
        while (iterator.hasNext()) {
            CategoryModel categoryModel = (CategoryModel) iterator.next();
            try {
                if (categoryModel.isHidden()) {
                    // Example: id 12 and name "News" give the key "12News"; the value "1" only
                    // marks the category as present. An exception from one model skips that
                    // category, and the loop goes on.
                    jSONObject.put(categoryModel.getId() + categoryModel.getName(), "1");
                }
            } catch (Exception unused) {
            }
        }

        AppSettings settings = this.settingsModel;

        String categoryType = this.categoryType;
        if (categoryType.equals("vod_category")) {
            str = "invisible_vod_categories";
        } else if (categoryType.equals("series_category")) {
            str = "invisible_series_categories";
        } else {
            str = "invisible_live_categories";
        }

        SharedPreferences.Editor editor = settings.preferences.edit();
        // Key is the type-specific name plus AppSettings.userKey; any other type, not only
        // "live_category", maps to the live key.
        editor.putString(StringHelper.builder(str).append(AppSettings.userKey).toString(), jSONObject.toString());
        // apply writes asynchronously and commit writes synchronously, so the value has been
        // written by the time dismiss runs.
        editor.apply();
        editor.commit();
        dismiss();
    }
}
