package base;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import app.settings.AppSettings;

/**
 * Application base class holding the player factories (as the ExoPlayer demo's DemoUtil does):
 * the data source used for every stream, the renderers chosen by the decoder setting and the
 * buffer chosen by the buffer size setting.
 */
public class ItemClickListener extends Application {

    /**
     * HTTP with the user agent from the general settings (the library's default when none is set),
     * wrapped so that local file and content URIs play too.
     */
    public static DataSource.Factory createDataSourceFactory(Context context) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        String userAgent = new AppSettings(context).getUserAgent();
        // A null or empty setting leaves the library's default user agent.
        if (userAgent != null && !userAgent.isEmpty()) {
            httpFactory.setUserAgent(userAgent);
        }
        // DefaultDataSource sends http(s) through httpFactory and opens file, asset and content
        // URIs itself.
        return new DefaultDataSource.Factory(context, httpFactory);
    }

    /**
     * "renderer_decoder" from the player settings: 0 preferred (platform decoders, extension
     * decoders as fallback), 1 hardware (platform decoders only), 2 software (extension decoders
     * first).
     */
    public static RenderersFactory createRenderersFactory(Context context) {
        int decoder = new AppSettings(context).preferences.getInt("renderer_decoder", 0);
        // Any value other than 1 or 2 acts as 0.
        int mode = decoder == 1 ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
                : decoder == 2 ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        return new DefaultRenderersFactory(context).setExtensionRendererMode(mode);
    }

    /**
     * "play_buffer_size" from the player settings, in seconds (default 50, the library's own): the
     * least and most the player buffers ahead, raised to the least that DefaultLoadControl accepts.
     */
    public static LoadControl createLoadControl(Context context) {
        // Seconds become milliseconds: 50 gives 50000. A small value such as 2 gives 2000, which
        // is raised to the rebuffer constant, since DefaultLoadControl rejects a minimum buffer
        // below it.
        int bufferMs = Math.max(new AppSettings(context).preferences.getInt("play_buffer_size", 50) * 1000,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
        // The minimum equals the maximum, so the player aims at one fixed buffer length. Equal
        // values also pass the builder's max >= min check.
        return new DefaultLoadControl.Builder().setBufferDurationsMs(bufferMs, bufferMs,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS).build();
    }
}
