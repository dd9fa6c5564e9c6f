/*
 * Lists the names of live channels, movies or series in one category, chosen by categoryType 0, 1
 * or 2. The constructor runs one RealmHelper query with the category id, an empty search string
 * and the sort key for that kind. It stores the result in the matching field, and the other two
 * stay null. a and f both switch on categoryType to pick the same result set, and each row gets a
 * PositionClickListener with its position.
 */
package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import com.iptv.smarters.R;

import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;
import database.RealmHelper;
import callbacks.TriConsumer;
import listeners.PositionClickListener;

import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import io.realm.RealmResults;

import android.view.LayoutInflater;

public final class SearchAdapter extends f0_2 {
    /**
     * 0 for live channels, 1 for movies and 2 for series; any other value gives an empty list,
     * because a() returns 0.
     */
    public final int categoryType;
    public RealmResults epgRealm;
    public RealmResults movieRealm;
    public RealmResults seriesRealm;
    public final Context context;
    /**
     * Starts empty, matching the empty filter used by the first query.
     */
    public String searchText;
    public final CategoryModel category;
    public final TriConsumer listener;

    public SearchAdapter(Context context,
                         CategoryModel category,
                         int categoryType,
                         ActivityActionCallback listener) {
        super();
        this.context = context;
        this.category = category;
        this.searchText = "";
        this.categoryType = categoryType;
        this.listener = listener;

        // The nested checks map 0 to channels, 1 to movies and 2 to series; any other value runs
        // no query.
        if (categoryType != 0){
          if (categoryType != 1) {
              if (categoryType == 2) {
                  seriesRealm = RealmHelper.getSeries(context, category.getId(), "", IptvUtils.getSeriesSortKey(context));
              }
          } else {
              movieRealm = RealmHelper.getMovies(context, category.getId(), "", IptvUtils.getMovieSortKey(context));
          }
      } else {
          epgRealm = RealmHelper.getChannels(context, category.getId(), "", IptvUtils.getLiveChannelSortKey(context));
      }
    }

    @Override
    public final int a() {
        RealmResults item;
        switch (categoryType) {
            case 0:
                item = this.epgRealm;
                break;
            case 1:
                item = this.movieRealm;
                break;
            case 2:
                item = this.seriesRealm;
                break;
            default:
                return 0;
        }

        // Only the result set for this categoryType was loaded; the other two fields are null.
        return item.size();
    }

    @Override
    public final long b(int position) {
        // Row ids are just positions; for example, row 4 gets id 4.
        return position;
    }

    @Override
    public final void f(c1_2 viewHolder, int position) {
        SearchResultHolder holder = (SearchResultHolder) viewHolder;
        String name = "";

        switch (categoryType) {
            case 0:
                name = ((EPGChannel)this.epgRealm.get(position)).getName();
                holder.nameView.setText(((EPGChannel)this.epgRealm.get(position)).getName());
                break;
            case 1:
                name = ((MovieModel)this.movieRealm.get(position)).getName();
                break;
            case 2:
                name = ((SeriesModel)this.seriesRealm.get(position)).getName();
        }

        holder.nameView.setText(name);
        PositionClickListener clickListener = new PositionClickListener(this, position, 1);
        holder.a.setOnClickListener(clickListener);
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new SearchResultHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false));
    }

}
