/*
 * Shows details about a channel and one of its programmes inside a player activity. The
 * constructor stores the selected channel and an optional catch-up EPG entry, inflates the layout
 * over a transparent background and calls initViews. initViews fills the views: the title and the
 * logo come from the channel, and the programme title and description come from the EPG entry
 * after Base64 decoding.
 */
package app.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iptv.smarters.R;

import flix.pro.player.components.RemoteImageView;
import flix.pro.player.models.CatchUpEpg;
import flix.pro.player.models.SelectedChannel;

import app.base.BaseDialog;
import app.handlers.BasePlayerActivity;
import app.iptv.util.IptvUtils;

import java.text.SimpleDateFormat;
import java.util.Objects;

public final class MovieInfoDialog extends BaseDialog {
    public final CatchUpEpg catchUpEpg;
    public TextView titleView;
    public TextView descriptionView;
    public final SelectedChannel selectedChannel;
    public TextView programView;
    public RemoteImageView movieImage;

    public MovieInfoDialog(BasePlayerActivity basePlayerActivity, SelectedChannel selectedChannel, CatchUpEpg catchUpEpg) {
        super(basePlayerActivity);
        // These two statements create objects or read values that are never stored; the dialog
        // does not use them afterwards.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        basePlayerActivity.getSharedPreferences("PREF", 0);
        // Both fields are assigned before initViews runs, because initViews reads them.
        this.selectedChannel = selectedChannel;
        this.catchUpEpg = catchUpEpg;
        setContentView(R.layout.dlg_movie_info);
        Window window = getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    @Override // app.base.BaseDialog
    public final void initViews() {
        super.initViews();
        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.programView = (TextView) findViewById(R.id.txt_program);
        this.descriptionView = (TextView) findViewById(R.id.txt_description);
        this.movieImage = (RemoteImageView) findViewById(R.id.image_movie);

        this.programView.setVisibility(View.VISIBLE);
        CatchUpEpg epg = this.catchUpEpg;
        // Without an EPG entry the programme line is still made visible but keeps the layout's
        // text, and the description is left unchanged.
        if (epg != null) {
            this.programView.setText(IptvUtils.decodeBase64(epg.getTitle()));
            this.descriptionView.setText(IptvUtils.decodeBase64(this.catchUpEpg.getDescription()));
        }

        // selectedChannel is used here with no null check, so the dialog needs a channel.
        this.titleView.setText(this.selectedChannel.getChannel_name());
        this.movieImage.setPlaceHolderPadding(2);
        // FIT_CENTER keeps the logo's aspect ratio while fitting it inside the view.
        this.movieImage.loadImage(this.selectedChannel.getLogo(), ImageView.ScaleType.FIT_CENTER);
    }
}
