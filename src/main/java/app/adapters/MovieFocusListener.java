package app.adapters;

import android.view.View;
import android.widget.TextView;

import callbacks.TriConsumer;

import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

/**
 * Focus listener of the adapters' rows; kind selects the adapter and holder. The row's title
 * scrolls (selected) while focused, and gaining focus reports the item to the adapter's listener
 * with FALSE (focused, not chosen). The movie grid (CatchupAdapter) does this in applyFocusState.
 */
public final class MovieFocusListener implements View.OnFocusChangeListener {
    // CatchupAdapter's movie cards and MovieHorizontalAdapter's series cards
    static final int MOVIE_CARD = 100, SERIES_CARD = 101;

    /**
     * kind decides how adapter and holder are cast in onFocusChange, so the two objects must be
     * the types its case expects.
     */
    public final int kind;
    public final Object adapter;
    public final Object holder;
    public final Object item;
    public final int position;

    // kinds 0 MediaItemAdapter (cast movies), 1 CastAdapter, 2 CategoryAdapter, 3 MediaItemAdapter
    // (episodes), 6 EpgChannelAdapter, 7 ModalListAdapter, 8 MovieRealmAdapter, 13 SettingAdapter
    public MovieFocusListener(Object adapter, Object holder, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    /**
     * position comes before item here, and holder after position in the series constructor; the
     * argument order differs between the two.
     */
    public MovieFocusListener(CatchupAdapter adapter, MovieProgressHolder holder, int position, MovieModel item) {
        this(adapter, holder, item, position, MOVIE_CARD);
    }

    public MovieFocusListener(MovieHorizontalAdapter adapter, int position, MovieHorizontalHolder holder, SeriesModel item) {
        this(adapter, holder, item, position, SERIES_CARD);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        TextView title;
        TriConsumer listener;
        // Kinds MOVIE_CARD and 6 handle focus themselves and return; every other kind only picks a
        // title view and a listener, and the lines after the switch handle them all.
        switch (kind) {
            case MOVIE_CARD:
                ((CatchupAdapter) adapter).applyFocusState((MovieProgressHolder) holder, position, (MovieModel) item, hasFocus);
                return;
            case 6:
                // The channel listener takes a fourth value, the favourite toggle, which focus never sets.
                ((EpgChannelHolder) holder).nameView.setSelected(hasFocus);
                if (hasFocus) {
                    ((EpgChannelAdapter) adapter).listener.accept((EPGChannel) item, position, Boolean.FALSE, Boolean.FALSE);
                }
                return;
            // Kinds 0 and 3 share MediaItemAdapter's listener but use different holder types.
            case 0:
                title = ((CastMovieHolder) holder).nameView;
                listener = ((MediaItemAdapter) adapter).listener;
                break;
            case 1:
                title = ((CastHolder) holder).nameView;
                listener = ((CastAdapter) adapter).listener;
                break;
            case 2:
                title = ((CategoryHolder) holder).nameView;
                listener = ((CategoryAdapter) adapter).listener;
                break;
            case 3:
                title = ((MovieCardHolder2) holder).title;
                listener = ((MediaItemAdapter) adapter).listener;
                break;
            case 7:
                title = ((ModalListHolder) holder).titleView;
                listener = ((ModalListAdapter) adapter).listener;
                break;
            case 8:
                title = ((MovieFavHolder) holder).nameView;
                listener = ((MovieRealmAdapter) adapter).listener;
                break;
            case 13:
                title = ((SettingHolder) holder).name;
                listener = ((SettingAdapter) adapter).listener;
                break;
            // SERIES_CARD (101) and any kind not listed above end here. The casts throw
            // ClassCastException if the holder or adapter is of another type.
            default:
                title = ((MovieHorizontalHolder) holder).name;
                listener = ((MovieHorizontalAdapter) adapter).listener;
        }
        // The title's selected state follows both gaining and losing focus, so its scrolling stops
        // when focus leaves. The listener hears only of a gain.
        title.setSelected(hasFocus);
        if (hasFocus) {
            listener.accept(item, position, Boolean.FALSE);
        }
    }
}
