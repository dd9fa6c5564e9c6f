/*
 * Plays the first entry of mediaItems in a PlayerView with its on-screen controller turned off.
 * onCreateView reads the stored settings for aspect ratio, subtitle style and whether text tracks
 * are allowed, installs the shared cookie manager, then builds an ExoPlayer around a
 * DefaultTrackSelector and prepares the item. The lifecycle methods share the player field:
 * onPause or onStop stop it, onResume prepares it again, and onDestroyView releases it.
 * showTrackDialog lists the tracks the same selector has mapped in a ChoiceDialog, and
 * applyTrackOverride writes a chosen track back to that selector.
 */
package app.vod;

import app.core.ScreenRunnable;
import app.handlers.PlayerListener;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;

import com.iptv.smarters.R;

import app.dialogs.ChoiceDialog;

import base.ItemClickListener;

import app.settings.AppSettings;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.iptv.util.IptvUtils;
import app.iptv.util.MeterFactory;

import pl.droidsonroids.gif.GifImageView;

import analytics.TrackSelectionCallback;

public class LivePlayerFragment extends Fragment {

    /**
     * One manager shared by every instance. The static block limits it to cookies from the origin
     * server, and onCreateView makes it the process-wide default CookieHandler.
     */
    public static final CookieManager cookieManager = new CookieManager();

    public ExoPlayer player;
    public View rootView;
    public ImageView placeholderImage;
    public AspectRatioFrameLayout aspectRatioLayout;
    public PlayerView playerView;
    public GifImageView progressBar;
    public DataSource.Factory httpDataSourceFactory;
    /**
     * Raw list whose first element onCreateView casts to MediaItem, so it must be filled before
     * the view is created. When it is empty, no player is built.
     */
    public List mediaItems = new ArrayList();
    public AppSettings prefsHolder;

    public int itemIndex = 0;
    public boolean ready = false;

    public DefaultTrackSelector.Parameters trackSelectorParameters;
    public DefaultTrackSelector trackSelector;
    public final Handler handler = new Handler();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Posted on the handler above; onDestroyView removes any pending post so it cannot run after
     * the view is gone.
     */
    public final ScreenRunnable hideRunnable = new ScreenRunnable(23, this);

    /**
     * Both start at -1 and are passed to ChoiceDialog as the preselected position for the audio or
     * subtitle list.
     */
    public int audioTrackIndex = -1;
    public int subtitleTrackIndex = -1;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Back in front, the surface and the player stopped in onStop or onPause start again, the
     * player on the item it holds.
     */
    @Override
    public void onResume() {
        super.onResume();
        playerView.onResume();
        // prepare() loads the media items kept through stop(), and playWhenReady, set at build
        // time, resumes playback.
        if (player != null) player.prepare();
    }

    /**
     * From API 24 up the player is stopped in onStop; onPause does it at API 23 and below, so
     * exactly one of the two runs for any SDK level. It is released with the view.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            PlayerView pv = playerView;
            if (pv != null) {
                View sv = pv.getVideoSurfaceView();
                // A GL surface must be paused before its player stops or its render thread
                // keeps drawing into a released surface.
                if (sv instanceof GLSurfaceView) {
                    ((GLSurfaceView) sv).onPause();
                }
            }
            if (player != null) player.stop();
        }
    }

    /**
     * Does nothing when no player exists. Nulling both fields makes showTrackDialog return early
     * and lets the lifecycle null checks skip the player.
     */
    public void releasePlayer() {
        ExoPlayer p = player;
        if (p != null) {
            p.stop();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * The label is looked up only for logging, but get(pos) still throws for a pos outside the
     * option list before the switch runs. Resize modes are ExoPlayer constants: 3 fills the frame,
     * 2 fixes the height to the given ratio, and 0 fits. For example, pos 2 gives a fixed height
     * at 16/9, about 1.778. Pos 1 and any unlisted value fall to fit with no forced ratio.
     */
    public void applyAspectRatio(int pos) {
        String label = (String) IptvUtils.getAspectRatioOptions().get(pos);
        Log.e("aspectRatio", label);
        int resizeMode;
        float ratio;
        switch (pos) {
            case 0: {
                resizeMode = 3;
                ratio = 0f;
                break;
            }
            case 2: {
                resizeMode = 2;
                ratio = 16f / 9f;
                break;
            }
            case 3: {
                resizeMode = 2;
                ratio = 1.6f;
                break;
            }
            case 4: {
                resizeMode = 2;
                ratio = 4f / 3f;
                break;
            }
            case 5: {
                resizeMode = 2;
                ratio = 1.5f;
                break;
            }
            default: {
                resizeMode = 0;
                ratio = 0f;
                break;
            }
        }
        aspectRatioLayout.setAspectRatio(ratio);
        playerView.setResizeMode(resizeMode);
    }

    /**
     * trackType 1 chooses the audio wording, and any other value chooses the subtitle wording. The
     * same number is also passed to getTrackGroups as the renderer index. Returns silently when
     * the player has been released.
     */
    public void showTrackDialog(int trackType) {
        DefaultTrackSelector ts = trackSelector;
        if (ts == null) return;
        String title;
        TrackGroupArray groups;
        MappingTrackSelector mt = ts;
        MappingTrackSelector.MappedTrackInfo mapped = mt.getCurrentMappedTrackInfo();
        if (mapped == null) {
            // Mapped info is null until the selector has made a selection, for example before the
            // player has prepared anything.
            Toast.makeText(getContext(), trackType == 1 ? "No Audio" : "No Subtitle", Toast.LENGTH_SHORT).show();
            return;
        }
        title = trackType == 1 ? "Audio Track" : "Subtitle Track";
        int selected = trackType == 1 ? audioTrackIndex : subtitleTrackIndex;
        groups = mapped.getTrackGroups(trackType);
        ArrayList options = new ArrayList();
        // The options are flattened group by group. TrackSelectionCallback receives both options
        // and groups so it can map a chosen position back to a group and track.
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                // A format with no usable language throws here and is listed as "Unknown", so
                // dialog positions keep in step with the flat group-and-track order.
                try {
                    String lang = group.getFormat(t).language;
                    // new Locale(null) throws when the format carries no language.
                    // getDisplayName(locale) names the language in itself, so "de" shows as
                    // "Deutsch".
                    Locale locale = new Locale(lang);
                    String display = locale.getDisplayName(locale);
                    options.add(display);
                } catch (Exception ignored) {
                    options.add("Unknown");
                }
            }
        }
        // Appended last, so "None" sits at the position equal to the total track count. For two
        // groups of one track each, it is position 2.
        options.add("None");
        ChoiceDialog.create(getContext(), title, selected, options,
                new TrackSelectionCallback(this, trackType, options, groups, 2)).show();
    }

    /**
     * Applies a single-track override to one renderer, or clears that renderer's overrides when
     * either index is -1. The builder starts from the current parameters, so other renderers'
     * overrides and the disabled subtitles stay.
     */
    public void applyTrackOverride(TrackGroupArray trackGroups, int rendererIndex, int trackGroupIndex, int trackIndex) {
        // Starts from the selector's current parameters, so settings outside this renderer carry
        // over. This throws if trackSelector has been released and set to null.
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        if (trackGroupIndex == -1 || trackIndex == -1) {
            // Clear overrides for this renderer
            builder.clearSelectionOverrides(rendererIndex);
        } else {
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(trackGroupIndex, trackIndex);
            builder.setSelectionOverride(rendererIndex, trackGroups, override);
        }
        DefaultTrackSelector.Parameters params = builder.build();
        trackSelector.setParameters(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefsHolder = new AppSettings(getContext());

        // Inflate fragment layout
        rootView = inflater.inflate(R.layout.fragment_live_player, container, false);
        playerView = rootView.findViewById(R.id.player_view);
        aspectRatioLayout = rootView.findViewById(R.id.aspectFragment);
        playerView.setUseController(false);
        placeholderImage = rootView.findViewById(R.id.def_lay);

        // Volume control stream
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Apply saved aspect ratio
        int aspectIndex = prefsHolder.preferences.getInt("resolution_index", 0);
        // An unset preference gives index 0, which is fill mode.
        applyAspectRatio(aspectIndex);

        // Subtitle styling
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        // This single flag controls both the caption style below and, when no saved parameters
        // exist, whether text tracks are disabled.
        boolean subtitlesEnabled = prefsHolder.preferences.getBoolean("enable_subtitle", false);
        int textColor = Color.WHITE;
        int bgColor = 0;
        if (subtitlesEnabled) {
            AppSettings prefs = prefsHolder;
            String textHex = prefs.getSubtitleColor();
            String bgHex = prefs.getSubtitleBackgroundColor();
            int bgOpacity = prefs.getSubtitleBackgroundOpacity();
            // parseColor throws on a string it cannot parse. This runs outside the try block
            // below, so a bad stored color stops view creation.
            textColor = Color.parseColor(textHex);
            int rgb = Color.parseColor(bgHex);
            // The stored opacity becomes the alpha channel (0–255) over the parsed RGB. For
            // example, opacity 128 with "#000000" gives half-transparent black.
            bgColor = Color.argb(bgOpacity, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        }
        // The arguments are foreground, background, window color 0, edge type 0 (none), edge color
        // 0 and the default typeface. With subtitles off, this is white text on a fully
        // transparent background.
        CaptionStyleCompat subStyle = new CaptionStyleCompat(textColor, bgColor, 0, 0, 0, null);
        playerView.getSubtitleView().setStyle(subStyle);
        if (subtitlesEnabled) {
            SubtitleView sv = playerView.getSubtitleView();
            // The stored size is scaled by 2.5 and treated as points, so a setting of 8 becomes 20
            // pt.
            float textSizePt = (float) (prefsHolder.getSubtitleSize() * 2.5);
            sv.setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, textSizePt);
        }

        // Progress bar from resources
        progressBar = rootView.findViewById(R.id.progress_bar);

        // Initialize datasource factory
        httpDataSourceFactory = ItemClickListener.createDataSourceFactory(getContext());

        // Install the shared cookie manager as the default handler
        CookieHandler defaultCookie = CookieHandler.getDefault();
        CookieManager lc = cookieManager;
        // The default is replaced only when it is not already this manager, so recreating the view
        // does not reinstall it.
        if (defaultCookie != lc) {
            CookieHandler.setDefault(lc);
        }

        // Initialize or restore track selector parameters
        if (savedInstanceState != null && savedInstanceState.containsKey("track_selector_parameters")) {
            // Parameters restored from the state bundle take priority over those built from
            // current settings, so the subtitle preference is not re-applied in that case.
            trackSelectorParameters = DefaultTrackSelector.Parameters.CREATOR.fromBundle(savedInstanceState.getBundle("track_selector_parameters"));
        } else {
            Context ctx = requireContext();
            DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(ctx);
            boolean disableSubtitles = !subtitlesEnabled;
            // Text tracks are disabled when subtitles are off, so the selector does not pick a
            // text track the user turned off.
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, disableSubtitles);
            trackSelectorParameters = builder.build();
        }

        // Prepare media items and player
        List items = mediaItems;
        try {
            if (placeholderImage != null && placeholderImage.getVisibility() == View.VISIBLE) {
                placeholderImage.setVisibility(View.GONE);
            }
            // Runs before the build, so a player from an earlier view is stopped and released.
            // Because releasePlayer nulls the field, the branch below builds a new player every
            // time it runs.
            releasePlayer();
            ExoPlayer p = player;
            if (p == null) {
                // With nothing to play, the view is returned without a player. onResume and onStop
                // tolerate the null player.
                if (items.isEmpty()) {
                    return rootView;
                }
                RenderersFactory renderersFactory = ItemClickListener.createRenderersFactory(requireContext());
                DataSource.Factory httpFactory = httpDataSourceFactory;
                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(httpFactory);
                DefaultTrackSelector ts = trackSelector = new DefaultTrackSelector(requireContext());
                try {
                    // If these parameters cannot be applied, the failure is swallowed and the
                    // selector keeps its defaults.
                    ts.setParameters(trackSelectorParameters);
                } catch (Exception ignored) {
                }
                Context ctx1 = requireContext();
                DefaultTrackSelector trackSel = trackSelector;
                BandwidthMeter bm = MeterFactory.create(getContext());
                // The data source and load-control factories, the selector and the bandwidth meter
                // all go into one builder, so the selector used by showTrackDialog is the one this
                // player reads.
                ExoPlayer newPlayer = new ExoPlayer.Builder(ctx1, renderersFactory).setMediaSourceFactory(mediaSourceFactory)
                        .setLoadControl(ItemClickListener.createLoadControl(ctx1))
                        .setTrackSelector(trackSel).setBandwidthMeter(bm).build();
                player = newPlayer;
                newPlayer.addListener(new PlayerListener(this));
                ExoPlayer pl = player;
                EventLogger analytics = new EventLogger();
                pl.addAnalyticsListener(analytics);
                // Passing true lets the player manage audio focus itself.
                player.setAudioAttributes(AudioAttributes.DEFAULT, true);
                player.setPlayWhenReady(true);
                playerView.setPlayer(player);
            }
            // Only the first item is queued; later entries in mediaItems are not played here.
            player.setMediaItems(Collections.singletonList((MediaItem) items.get(0)));
            player.prepare();
        } catch (Exception ignored) {
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending post before release keeps the runnable from touching a fragment
        // whose view is gone.
        handler.removeCallbacks(hideRunnable);
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onStop for API 23 and below, including pausing a GL surface before stopping the
        // player.
        if (Util.SDK_INT <= 23) {
            PlayerView pv = playerView;
            if (pv != null) {
                View sv = pv.getVideoSurfaceView();
                if (sv instanceof GLSurfaceView) {
                    ((GLSurfaceView) sv).onPause();
                }
            }
            if (player != null) player.stop();
        }
    }

}
