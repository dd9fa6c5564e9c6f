package handlers;

import android.content.Intent;
import android.view.View;

import app.iptv.util.IptvUtils;

import flix.pro.player.activities.CastMoviesActivity;
import flix.pro.player.activities.SearchActivity;

/**
 * The buttons of CastMoviesActivity, chosen by kind: 0 back, 1 find the shown movie in the
 * playlist (the search screen opened on its title), 2 its trailer.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final CastMoviesActivity activity;
    public final int kind;

    public ActivityClickListener(CastMoviesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 and 1 opens the trailer.
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Until the movie details have loaded, the find button does nothing.
                if (activity.castMovie != null) {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    // The search screen reads its query from the "key" extra.
                    intent.putExtra("key", activity.castMovie.get_Title());
                    activity.startActivity(intent);
                }
                break;
            default:
                // With no video loaded, the trailer helper gets a null key.
                IptvUtils.openYoutubeTrailer(activity, activity.video != null ? activity.video.getKey() : null);
                break;
        }
    }
}
