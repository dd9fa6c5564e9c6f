/*
 * Shows CategoryModel rows with a display name and an entry count, and tracks one selected row
 * that can also take focus. The name comes from WordModels.getCategoryName, given the category id
 * and the raw name, and the count comes from IptvUtils.getCategoryCount. setSelection stores the
 * new position and the focus request, then calls d for the old and new positions. f then marks the
 * selected row and, if focus was requested, focuses it once.
 */
package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import com.iptv.smarters.R;

import app.iptv.util.IptvUtils;
import app.settings.AppSettings;
import callbacks.TriConsumer;

import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.WordModels;

import java.util.List;

import android.view.LayoutInflater;

public final class CategoryAdapter extends f0_2 {
    public final Context context;
    public final TriConsumer listener;
    public List items;
    /**
     * Read once from AppSettings at construction, so this adapter does not see later changes to
     * the word table.
     */
    public final WordModels categoryInfo;
    /**
     * Starts at 0, so the first row shows as selected before any call to setSelection.
     */
    public int selectedPosition = 0;
    public boolean pendingFocus = false;

    public CategoryAdapter(Context context, List items,
            TriConsumer listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.categoryInfo = new AppSettings(context).getWords();
    }

    @Override
    public final int a() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void f(c1_2 viewHolder, int position) {
        CategoryHolder holder = (CategoryHolder) viewHolder;
        CategoryModel item = (CategoryModel) items.get(position);

        String key = item.getId();
        String title = item.getName();
        String resolvedTitle = categoryInfo.getCategoryName(key, title);

        holder.nameView.setText(resolvedTitle);
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.nameView.setSelected(true);
        }

        String entryCount = IptvUtils.getCategoryCount(item);
        holder.sizeView.setText(entryCount);

        holder.a.setOnFocusChangeListener(new MovieFocusListener(this, holder, item, position, 2));
        holder.a.setOnClickListener(new RowClickListener(this, holder, item, position, 0));

        holder.a.setSelected(position == selectedPosition);
        holder.nameView.setActivated(position == selectedPosition);

        // pendingFocus is cleared before requestFocus, so a later rebind of the same row does not
        // take focus again.
        if (position == selectedPosition
                && pendingFocus) {
            pendingFocus = false;
            holder.a.requestFocus();
        }
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new CategoryHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    /** ContentsActivity's name for setSelection. */
    public final void select(int position, boolean enableFocus) {
        setSelection(position, enableFocus);
    }

    /** setSelection under the name the series tab calls it by. */
    public final void setSelectedItem(int position, boolean enableFocus) {
        setSelection(position, enableFocus);
    }

    /**
     * A previous position of -1 counts as no selection and is not passed to d; for example, moving
     * from 2 to 5 calls d(2) and then d(5).
     */
    public final void setSelection(int position, boolean enableFocus) {
        int oldSelection = selectedPosition;
        pendingFocus = enableFocus;
        selectedPosition = position;

        if (oldSelection != -1) {
            d(oldSelection);
        }

        d(selectedPosition);
    }
}
