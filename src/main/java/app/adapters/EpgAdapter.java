/*
 * Feeds a list view with program guide rows: each row shows a CatchUpEpg's title and time period,
 * and the first row is highlighted. epgList starts null and is filled from outside, and getCount
 * reports 0 until then. Rows are reused through convertView, so getView sets the text and colors
 * again on every call.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iptv.smarters.R;

import flix.pro.player.models.CatchUpEpg;

import java.util.List;

public final class EpgAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Null until assigned; getCount treats null as an empty list.
     */
    public List epgList;
    /**
     * Fetched once from the system service, so getView does not look it up for each row.
     */
    public final LayoutInflater inflater;
    /**
     * Hold the views of the most recently bound row and are overwritten on each getView call.
     */
    public TextView titleView, timeView;

    public EpgAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        return epgList == null ? 0 : epgList.size();
    }

    @Override
    public final Object getItem(int position) {
        return epgList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated only when none is offered for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_epg, viewGroup, false);
        }
        CatchUpEpg epg = (CatchUpEpg) epgList.get(position);
        titleView = convertView.findViewById(R.id.txt_program);
        timeView = convertView.findViewById(R.id.txt_time);

        titleView.setText(epg.getProgramTitle());
        // Marked selected so the title can scroll as a marquee if the layout allows it.
        titleView.setSelected(true);
        timeView.setText(epg.getProgramPeriod());

        // The first program is drawn in yellow; other rows get the layout's colors back, since a
        // recycled view may have been the first row.
        if (position == 0) {
            timeView.setTextColor(context.getResources().getColor(R.color.yellow));
            titleView.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            timeView.setTextColor(context.getResources().getColor(R.color.list_text_dim));
            titleView.setTextColor(context.getResources().getColor(R.color.list_text));
        }


        return convertView;
    }

}
