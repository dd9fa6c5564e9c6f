package app.handlers;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.iptv.smarters.R;

import java.util.ArrayList;
import java.util.List;

import app.iptv.util.IptvUtils;
import app.iptv.util.MeterFactory;
import app.settings.AppSettings;
import base.ItemClickListener;

/**
 * Fullscreen player screen shared by the movie, series and catch-up players. Subclasses fill
 * mediaItems and call startPlayback; the hooks below are what the keys, the picture and the
 * control overlays (through actionBridge) reach.
 */
public class BasePlayerActivity extends AppCompatActivity {
    public AppSettings settings;
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;
    public String streamUrl;
    public List mediaItems = new ArrayList();
    public String searchQuery;
    public PlayerActionBridge actionBridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView so the window is fullscreen when the layout first shows.
        IptvUtils.enableFullScreen(this);
        setContentView(R.layout.activity_player);
        settings = new AppSettings(this);
        actionBridge = new PlayerActionBridge(0, this);
        playerView = findViewById(R.id.player_view);
        // The built-in controls are off; the app's own overlays take their place.
        playerView.setUseController(false);
        // The picture does not take touches without its own controller, so a tap lands on the
        // root and toggles the overlay as the centre key does.
        findViewById(R.id.player_root).setOnClickListener(v -> onCenterKey());
    }

    /**
     * Plays items from getStartPosition (when above 0) with a new player; a player left from an
     * earlier item is released first.
     */
    public void startPlayback(List items) {
        // Releasing first means two players never hold decoders at once when a new item starts.
        releasePlayer();
        trackSelector = new DefaultTrackSelector(this);
        player = new ExoPlayer.Builder(this, ItemClickListener.createRenderersFactory(this))
                .setMediaSourceFactory(new DefaultMediaSourceFactory(ItemClickListener.createDataSourceFactory(this)))
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(MeterFactory.create(this))
                .setLoadControl(ItemClickListener.createLoadControl(this))
                .build();
        player.addListener(new PlayerListener(0, this));
        // true lets the player take audio focus and react when another app takes it.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        playerView.setPlayer(player);
        // This is an unchecked cast: items must hold only MediaItem instances.
        player.setMediaItems((List<MediaItem>) items);
        long start = getStartPosition();
        if (start > 0) {
            // The seek is set before prepare, so loading starts at that position, not at 0.
            player.seekTo(start);
        }
        // With playWhenReady set before prepare, playback starts as soon as enough is buffered.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back from the background: the player released in onStop is built again.
        if (player == null && !mediaItems.isEmpty()) {
            startPlayback(mediaItems);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing here frees the player while the screen is not visible; onStart builds it
        // again.
        releasePlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                onCenterKey();
                // Returning true consumes the key, so the default handling does not also run.
                return true;
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playNext();
                return true;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playPrevious();
                return true;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_INFO:
                showInfo();
                return true;
            case KeyEvent.KEYCODE_SEARCH:
                toggleSearch();
                return true;
            default:
                // Other keys, back among them, keep their default handling.
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Where playback starts in ms; 0 or less starts at the beginning.
     */
    public long getStartPosition() {
        // The base always starts at the beginning.
        return 0L;
    }

    public void playNext() {
    }

    public void playPrevious() {
    }

    /**
     * Player state changes (Player.STATE_*); subclasses move on at STATE_ENDED (4).
     */
    public void onPlaybackState(int state) {
    }

    public void releasePlayer() {
        if (player == null) {
            return;
        }
        player.release();
        // Clearing the fields lets onStart see that a rebuild is needed, and a second
        // releasePlayer call then returns at once.
        player = null;
        trackSelector = null;
    }

    /**
     * Shows or hides the control overlay.
     */
    public void onCenterKey() {
    }

    /**
     * Information about what is playing.
     */
    public void showInfo() {
    }

    /**
     * The overlay's close button.
     */
    public void closePlayer() {
        finish();
    }

    /**
     * The search key and the overlay's search button: shows the search panel (the series player's
     * episode list), or removes it when it is open.
     */
    public void toggleSearch() {
    }

    /**
     * An episode picked in the series overlay.
     */
    public void onEpisodePicked(int index) {
    }

    /**
     * The overlay's favourite button.
     */
    public void toggleFavorite() {
    }

    /** getSupportFragmentManager() under the shrunk name the player screens call it by. */
    public final FragmentManager j() {
        return getSupportFragmentManager();
    }
}
