package app.handlers;

import flix.pro.player.activities.PlayListActivity;
import flix.pro.player.models.AppInfoModel;

/**
 * The playlist a PlaylistActionFragment acts on: its screen, its position in the url list and its
 * entry.
 */
public final class PlayListHolder {
    public final PlayListActivity activity;
    /**
     * The fields are final, so a holder stays bound to the position and entry it was made with.
     */
    public final int position;
    public final AppInfoModel.UrlModel urlModel;

    public PlayListHolder(PlayListActivity activity, int position, AppInfoModel.UrlModel urlModel) {
        this.activity = activity;
        this.position = position;
        this.urlModel = urlModel;
    }
}
