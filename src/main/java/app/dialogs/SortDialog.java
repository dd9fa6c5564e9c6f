/*
 * List dialog for choosing the sort order of live channels, movies or series, depending on mode.
 * initViews loads the matching options and the stored index, then builds an adapter with that
 * index selected. Selections pass through ActivityActionCallback code 10. confirm() hands
 * selectedSort to the listener and closes the dialog.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import app.base.BaseListDialog;
import app.adapters.ModalListAdapter;
import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;

import java.util.ArrayList;

public final class SortDialog extends BaseListDialog {
    public SortChangeListener listener;
    // 0 for live channels, 1 for movies, otherwise series
    public final int mode;
    /**
     * Raw list of sort options. Mode 0 uses the live options and every other mode uses the movie
     * options.
     */
    public ArrayList sortItems;
    public ModalListAdapter sortAdapter;
    public int selectedSort;

    public SortDialog(Context context, int mode) {
        super(context);
        sortItems = new ArrayList<>();
        selectedSort = 0;
        this.mode = mode;
        initViews();
    }

    @Override
    public final void initViews() {
        super.initViews();
        int sort = 0;
        switch (mode) {
            case 0: {
                sortItems = IptvUtils.getLiveSortOptions(this.getContext());
                try {
                    sort = this.appSettings.preferences.getInt("live_channel_sort", 0);
                } catch (Exception e) {
                }
                break;
            }
            default: {
                sortItems = IptvUtils.getMovieSortOptions(this.getContext());
                try {
                    // Mode 1 reads "movie_sort" and every other non-zero mode reads "series_sort",
                    // so series reuse the movie option list but keep their own stored index.
                    sort = this.appSettings.preferences.getInt(1 == mode ? "movie_sort" : "series_sort", 0);
                } catch (Exception e) {
                }
                break;
            }
        }
        // If the preference read threw, this stays 0, the first option.
        selectedSort = sort;

        this.setupList();
        this.titleText.setText("Order By");
        this.sortAdapter = new ModalListAdapter(this.selectedSort, this.getContext(), this.sortItems, new ActivityActionCallback(this, 10));
        this.listView.setAdapter(this.sortAdapter);
        this.listView.c0(this.selectedSort);
        this.topView.setVisibility(View.GONE);
        if (IptvUtils.isAndroidTv(this.getContext())) {
            // On Android TV the bottom view is hidden as well, leaving just the title and the
            // list.
            this.bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void confirm() {
        // With no listener set, confirm does nothing and the dialog stays open.
        if (this.listener != null) {
            this.listener.onSortSelected(this.selectedSort);
            this.dismiss();
        }
    }
    public static final int DEFAULT_SORT = 0;
}
