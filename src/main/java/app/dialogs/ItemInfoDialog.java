/*
 * Shows the title, poster and description of one movie or series in the shared dlg_movie_info
 * layout. Each constructor sets kind, preferences and item first, then calls initViews, which
 * branches on kind and casts item to the matching model. A series shows its plot directly. A movie
 * requests its VOD info from the server unless the login is playlist-based, and the reply goes to
 * a ResponseHandler with code 3 that holds this dialog.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.iptv.smarters.R;

import app.handlers.BasePlayerActivity;
import app.handlers.ResponseHandler;
import app.base.BaseDialog;
import flix.pro.player.components.RemoteImageView;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;
import io.realm.RealmObject;
import app.settings.AppSettings;
import api.ApiClient;

import java.util.Objects;

public final class ItemInfoDialog extends BaseDialog {
    // 0 for a movie, 1 for a series
    public final int kind;
    public final AppSettings preferences;
    public TextView titleView;
    public TextView descriptionView;
    public RemoteImageView imageView;
    /**
     * Held as a RealmObject and cast in initViews. The cast only succeeds because each constructor
     * pairs its model type with the matching kind.
     */
    public final RealmObject item;

    public ItemInfoDialog(BasePlayerActivity context, MovieModel movieModel) {
        super(context);
        this.kind = 0;
        this.preferences = new AppSettings(context);
        this.item = movieModel;
        this.setContentView(R.layout.dlg_movie_info);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This call must come last, because initViews reads kind, item and preferences, which are
        // only assigned above.
        this.initViews();
    }

    public ItemInfoDialog(BasePlayerActivity context, SeriesModel seriesModel) {
        super(context);
        this.kind = 1;
        this.preferences = new AppSettings(context);
        this.item = seriesModel;
        this.setContentView(R.layout.dlg_movie_info);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.initViews();
    }

    @Override
    public final void initViews() {
        // Only 0 is treated as a movie. Any other kind goes down the series branch.
        switch (kind) {
            case 0: {
                super.initViews();
                this.titleView = (TextView) this.findViewById(R.id.txt_title);
                this.descriptionView = (TextView) this.findViewById(R.id.txt_description);
                this.imageView = (RemoteImageView) this.findViewById(R.id.image_movie);
                MovieModel movie = (MovieModel) item;
                this.titleView.setText(movie.getName());
                this.imageView.setAttributes(movie.getStream_icon());
                // The movie description is loaded from the server
                if (!preferences.isPlaylistLogin()) {
                    // The request sends the stored username, password and the movie's stream_id.
                    // This branch never sets descriptionView, so the text shown comes from the
                    // layout or from the response handler.
                    ApiClient.getService(this.preferences.getBaseUrl()).getVodInfo(this.preferences.getUsername(), this.preferences.getPassword(), movie.getStream_id()).enqueue(new ResponseHandler(this, 3));
                }
                break;
            }
            default: {
                super.initViews();
                this.titleView = (TextView) this.findViewById(R.id.txt_title);
                this.descriptionView = (TextView) this.findViewById(R.id.txt_description);
                this.imageView = (RemoteImageView) this.findViewById(R.id.image_movie);
                SeriesModel series = (SeriesModel) item;
                this.titleView.setText(series.getName());
                this.imageView.setAttributes(series.getStream_icon());
                // A series already carries its plot, so no network call is made for it.
                this.descriptionView.setText(series.getPlot());
                break;
            }
        }
    }
}
