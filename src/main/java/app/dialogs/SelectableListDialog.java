/*
 * Base of a multi-select list built from RealmHelper's recent-item queries. initViews casts this
 * to SelectedItemsActionDialog and, by listType (1 movies, 0 channels, otherwise series), sets the
 * header, loads the items with the user's sort key and collects their names for a
 * ModalListAdapter. selectAll fills selectedPositions with every index and gives it to the
 * adapter. The subclass reads selectedPositions when the selection is submitted.
 */
package app.dialogs;

import android.content.Context;
import android.os.Build;

import java.util.stream.IntStream;

import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import app.adapters.ModalListAdapter;
import app.base.BaseListDialog;
import database.RealmHelper;
import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.stream.Collectors;

public abstract class SelectableListDialog extends BaseListDialog {
    public static final int INITIAL_VALUE = 0;
    public ArrayList selectedPositions;
    public int itemCount = 0;
    public ModalListAdapter adapter;
    public ArrayList titles;

    public SelectableListDialog(SettingsActivity settingsActivity) {
        super(settingsActivity);
        this.selectedPositions = new ArrayList<>();
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.titles = new ArrayList();

        // Because of this cast, the class works only as a SelectedItemsActionDialog; any other
        // subclass throws ClassCastException here.
        SelectedItemsActionDialog dialog = (SelectedItemsActionDialog) this;

        int tab = dialog.listType;
        Context ctx = dialog.context;
        if (tab == 1) {
            dialog.titleText.setText(dialog.words.getClear_movie_header());
            // selectedItems and titles are filled in the same order, so list position i names
            // selectedItems.get(i), which submitSelection depends on.
            dialog.selectedItems = new ArrayList(RealmHelper.queryRecentMovies(ctx, "", IptvUtils.getMovieSortKey(ctx)));

            ArrayList names = dialog.titles;
            // itemCount is the bound that selectAll uses when it builds the index list.
            dialog.itemCount = dialog.selectedItems.size();

            Iterator iterator = dialog.selectedItems.iterator();
            while (iterator.hasNext()) {
                MovieModel movieModel = (MovieModel) iterator.next();
                names.add(movieModel.getName());
            }
        } else if (tab == 0) {
            dialog.titleText.setText(dialog.words.getClear_channel_header());
            dialog.selectedItems = new ArrayList(RealmHelper.queryRecentChannels(ctx, "", IptvUtils.getLiveChannelSortKey(ctx)));

            ArrayList names2 = dialog.titles;
            dialog.itemCount = dialog.selectedItems.size();

            Iterator iterator2 = dialog.selectedItems.iterator();
            while (iterator2.hasNext()) {
                EPGChannel ch = (EPGChannel) iterator2.next();
                names2.add(ch.getName());
            }
        } else {
            dialog.titleText.setText(dialog.words.getClear_series_header());
            dialog.selectedItems = new ArrayList(RealmHelper.queryRecentSeries(ctx, IptvUtils.getSeriesSortKey(ctx)));

            ArrayList seriesTitles = dialog.titles;
            dialog.itemCount = dialog.selectedItems.size();

            Iterator iterator3 = dialog.selectedItems.iterator();
            while (iterator3.hasNext()) {
                SeriesModel series2 = (SeriesModel) iterator3.next();
                seriesTitles.add(series2.getName());
            }
        }

        this.adapter = new ModalListAdapter(-1, getContext(), this.titles, new ActivityActionCallback(this, 7));
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public final void selectAll() {

        // IntStream needs API 24. Both branches build the indices 0 to itemCount-1: itemCount 3
        // gives [0, 1, 2], and itemCount 0 gives an empty list.
        if (Build.VERSION.SDK_INT >= 24) {
            this.selectedPositions = new ArrayList(IntStream.range(0, this.itemCount).boxed().collect(Collectors.toList()));
        } else {
            this.selectedPositions = new ArrayList();
            for (int i = 0; i < this.itemCount; i++) {
                this.selectedPositions.add(i);
            }
        }
        // The adapter receives the same list object, so later changes to selectedPositions also
        // show in the adapter.
        this.adapter.selectedIndices = this.selectedPositions;
        this.adapter.refresh();
    }
}
