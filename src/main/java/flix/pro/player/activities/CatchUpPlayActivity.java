/*
 * Plays one catch-up programme at a time from the list saved in settings, starting at the index
 * passed as item_pos. playEpgAt turns an entry into a single-item media list and hands it to
 * startPlayback. That item carries a URL built from the server settings and the channel's stream
 * id, an inferred MIME type and the programme title. playNext and playPrevious step the shared
 * currentIndex with wrap-around and call playEpgAt again. The centre key toggles a TV or phone
 * control overlay that shares the player and action bridge, and closePlayer dismisses whichever
 * overlays were created before finishing.
 */
package flix.pro.player.activities;

import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.player.ui.PlayerPhoneControlFragment;
import app.player.ui.PlayerTvControlFragment;

import app.handlers.BasePlayerActivity;
import app.handlers.PlayerActionBridge;

import app.dialogs.MovieInfoDialog;

import flix.pro.player.models.CatchUpEpg;
import flix.pro.player.models.SelectedChannel;

import java.util.ArrayList;
import java.util.List;

import app.iptv.util.IptvUtils;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

public class CatchUpPlayActivity extends BasePlayerActivity {

    public PlayerPhoneControlFragment phoneControlFragment;
    public PlayerTvControlFragment tvControlFragment;

    public SelectedChannel selectedChannel;
    public CatchUpEpg currentEpg;
    public List epgs;

    /**
     * Precondition: index must lie within epgs. currentEpg is updated before the item is built, so
     * showInfo and the title describe the programme being started.
     */
    public final void playEpgAt(int index) {
        CatchUpEpg catchUpEpg = (CatchUpEpg) epgs.get(index);
        currentEpg = catchUpEpg;
        streamUrl = currentEpg.getUrl(settings.getBaseUrl(), settings.getUsername(), settings.getPassword(), selectedChannel.getStream_id());
        mediaItems = new ArrayList<>();
        // inferContentType reads the URI; an address ending in .m3u8, for example, maps to HLS and
        // so to application/x-mpegURL, while a type with no adaptive MIME type yields null.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl)));
        MediaItem.Builder itemBuilder = new MediaItem.Builder();
        itemBuilder.setUri(Uri.parse(streamUrl));
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(currentEpg.getProgramTitle());
        itemBuilder.setMediaMetadata(metadataBuilder.build());
        itemBuilder.setMimeType(mimeType);
        mediaItems.add(itemBuilder.build());
        startPlayback(mediaItems);
    }

    @Override
    public final void closePlayer() {
        // Either overlay may never have been opened, so each reference is null-checked before
        // dismissal.
        DialogFragment phoneDialog = phoneControlFragment;
        if (phoneDialog != null) {
            phoneDialog.dismiss();
        }
        DialogFragment tvDialog = tvControlFragment;
        if (tvDialog != null) {
            tvDialog.dismiss();
        }
        finish();
    }


    public int currentIndex = 0;

    @Override
    public final void playNext() {
        // With three entries, index 2 wraps to 0. epgs must not be empty: with size 0 the test
        // gives 0 and get(0) is then called.
        currentIndex = (currentIndex < epgs.size() - 1) ? (currentIndex + 1) : 0;
        playEpgAt(currentIndex);
    }

    @Override
    public final void playPrevious() {
        // Wraps around to the last entry
        currentIndex = (currentIndex > 0) ? (currentIndex - 1) : epgs.size() - 1;
        playEpgAt(currentIndex);

    }

    @Override
    public final void onPlaybackState(int state) {
        super.onPlaybackState(state);
        if (state == Player.STATE_ENDED) {
            // At the end of a programme the player is released, then the video surface is resumed
            // if it is a GLSurfaceView.
            releasePlayer();

            if (playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
                ((GLSurfaceView) playerView.getVideoSurfaceView()).onResume();
            }
        }
    }

    @Override
    public final void releasePlayer() {
        // A second call finds player null and returns, so release runs once per player;
        // trackSelector is cleared along with it.
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        trackSelector = null;
    }

    @Override
    public final void onCenterKey() {
        // Each branch toggles an overlay keyed by a fragment tag. When a fragment is found under
        // the tag, it is removed. Otherwise a new overlay is built with the channel name, the
        // current player and the action bridge, stored for closePlayer, and passed to S with that
        // tag.
        if (IptvUtils.isAndroidTv(this)) {
            FragmentManager fragmentManager = j();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment existing = fragmentManager.findFragmentByTag("fragment_catch_up_video_player_tv_control");
            if (existing != null) {
                transaction.remove(existing);
                transaction.commit();
            } else {
                String channelName = selectedChannel.getChannel_name();
                ExoPlayer currentPlayer = player;
                PlayerActionBridge actions = actionBridge;
                PlayerTvControlFragment controlFragment = new PlayerTvControlFragment();
                controlFragment.title = channelName;
                controlFragment.actionBridge = actions;
                controlFragment.player = currentPlayer;
                tvControlFragment = controlFragment;
                controlFragment.S(fragmentManager, "fragment_catch_up_video_player_tv_control");
            }
        } else {
            FragmentManager fragmentManager = j();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment existing = fragmentManager.findFragmentByTag("fragment_catch_up_video_player_phone_control");
            if (existing != null) {
                transaction.remove(existing);
                transaction.commit();
            } else {
                String channelName = selectedChannel.getChannel_name();
                ExoPlayer currentPlayer = player;
                PlayerActionBridge actions = actionBridge;
                PlayerPhoneControlFragment controlFragment = new PlayerPhoneControlFragment();
                controlFragment.title = channelName;
                controlFragment.actionBridge = actions;
                controlFragment.player = currentPlayer;
                phoneControlFragment = controlFragment;
                controlFragment.S(fragmentManager, "fragment_catch_up_video_player_phone_control");
            }
        }
    }

    @Override
    public final void showInfo() {
        new MovieInfoDialog(this, selectedChannel, currentEpg).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedChannel = settings.getSelectedChannel();

        // Without an item_pos extra playback starts at the first entry; the index must fall within
        // the saved catch-up list.
        currentIndex = getIntent().getIntExtra("item_pos", 0);
        epgs = settings.getCatchUpEpgs();
        currentEpg = (CatchUpEpg) epgs.get(currentIndex);

        playEpgAt(currentIndex);
    }
}
