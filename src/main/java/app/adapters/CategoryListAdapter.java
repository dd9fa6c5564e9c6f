package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import com.iptv.smarters.R;

import app.handlers.ActivityActionCallback;
import callbacks.TriConsumer;

import flix.pro.player.models.CategoryModel;

import io.realm.RealmResults;

import android.view.LayoutInflater;

/**
 * Categories of one type with a check box that is ticked while the category is hidden
 * (HiddenCategoriesDialog). Choosing a row reports it with TRUE; the dialog toggles the category and
 * hands back the new result.
 */
public final class CategoryListAdapter extends f0_2 {
    public final Context context;
    public final TriConsumer listener;
    /**
     * Not final, so the dialog can hand back the new result after a toggle.
     */
    public RealmResults categories;

    // type: the row kind; 0, a category with a check box, is the only one
    public CategoryListAdapter(int type, Context context, RealmResults categories, ActivityActionCallback listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public final int a() {
        // A null result counts as empty.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public final void f(c1_2 viewHolder, int position) {
        // g only builds CheckHolders, so this cast holds.
        CheckHolder holder = (CheckHolder) viewHolder;
        CategoryModel item = (CategoryModel) categories.get(position);
        holder.title.setText(item.getName());
        holder.checkBox.setChecked(item.isHidden());
        // item and position are captured at bind time; the row reports them until it is bound
        // again.
        holder.a.setOnClickListener(view -> listener.accept(item, position, Boolean.TRUE));
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new CheckHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.modal_list_item, parent, false));
    }
}
