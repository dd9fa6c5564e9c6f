/*
 * Lists plain String options, each with a check box. A row is checked when its position is in
 * selectedIndices, while a separate selectedPosition marks the row that shows as selected and can
 * take focus once. The constructor checks the initialIndex row when it is 0 or more.
 * setSingleSelection replaces the whole set with one index and calls c.
 */
package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import com.iptv.smarters.R;

import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;
import app.settings.AppSettings;
import callbacks.TriConsumer;

import java.util.ArrayList;
import java.util.List;

import android.view.LayoutInflater;

public final class ModalListAdapter extends f0_2 {
    public final Context context;
    public final TriConsumer listener;
    public List items;
    /**
     * Holds boxed Integer positions; f tests membership with indexOf, and the int position
     * autoboxes and matches by value.
     */
    public ArrayList selectedIndices;
    public int selectedPosition = 0;
    public boolean pendingFocus = false;

    public ModalListAdapter(int initialIndex,
                            Context context,
                            List items,
                            ActivityActionCallback listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        new AppSettings(context).getWords();
        selectedIndices = new ArrayList();
        // A value of -1 or less leaves nothing checked; for example, initialIndex 2 checks the
        // third row.
        if (initialIndex > -1) {
            selectedIndices.add(initialIndex);
        }
    }

    @Override
    public final int a() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void f(c1_2 viewHolder, int position) {
        ModalListHolder holder = (ModalListHolder) viewHolder;
        String title = (String) items.get(position);

        holder.titleView.setText(title);
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.titleView.setSelected(true);
        }
        holder.a.setOnFocusChangeListener(new MovieFocusListener(this, holder, title, position, 7));
        holder.a.setOnClickListener(new RowClickListener(this, holder, title, position, 4));
        holder.checkBox.setChecked(selectedIndices.indexOf(position) > -1);
        holder.a.setSelected(position == selectedPosition);
        holder.titleView.setActivated(position == selectedPosition);
        if (position == selectedPosition
                && pendingFocus) {
            pendingFocus = false;
            holder.a.requestFocus();
        }
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new ModalListHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.modal_list_item, parent, false));
    }

    public final void setSingleSelection(int selectedIndex) {
        // A new list is built rather than the old one cleared, so all earlier checked positions
        // are dropped.
        selectedIndices = new ArrayList();
        selectedIndices.add(selectedIndex);
        c();
    }
}
