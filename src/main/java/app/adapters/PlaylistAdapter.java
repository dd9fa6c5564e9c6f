/*
 * Feeds an AdapterView with AppInfoModel.UrlModel entries; each row shows a name, the URL or
 * "Protected", an expiry line and an active marker. The row at selectedPosition is the active one:
 * its expiry text is visible and its state image is enabled. Other rows set the expiry text
 * INVISIBLE, so its layout space stays reserved.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iptv.smarters.R;

import flix.pro.player.models.AppInfoModel;

import app.settings.AppSettings;

import java.util.List;

public final class PlaylistAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final List urls;
    public final AppSettings urlFormatter;
    /**
     * Points at the expiry view of the row that getView bound last, not at the active row.
     */
    public TextView expiredTimeView;
    /**
     * Not assigned in this class, so it stays 0 (first row active) unless set from outside.
     */
    public int selectedPosition;

    public PlaylistAdapter(Context context, List urls) {
        super();
        this.inflater = (LayoutInflater) context.getSystemService(
                "layout_inflater");
        this.urls = urls;
        this.urlFormatter = new AppSettings(context);
    }

    @Override
    public final int getCount() {
        return urls.size();
    }

    @Override
    public final Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; every view is set below, so no stale text
        // from its previous row remains.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_playlist,
                    parent, false);
        }

        AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) urls.get(position);
        boolean isActive = (position == selectedPosition);

        TextView nameView = (TextView) convertView.findViewById(R.id.txt_name);
        nameView.setText(urlModel.getName());

        expiredTimeView = (TextView) convertView.findViewById(R.id.txt_expired_time);
        expiredTimeView.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
        expiredTimeView.setText("Expired: " + urlFormatter.getExpiryDate(urlModel.getUrl()));

        TextView urlView = (TextView) convertView.findViewById(R.id.txt_url);
        // A protected entry shows the fixed word "Protected" in place of its URL.
        urlView.setText(urlModel.getIsProtect() ? "Protected" : urlModel.getUrl());

        ImageView stateView = (ImageView) convertView.findViewById(R.id.active_state);
        stateView.setEnabled(isActive);

        return convertView;
    }
}
