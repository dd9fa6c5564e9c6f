package base;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import app.settings.AppSettings;

/**
 * Application base class holding the player factories (as the ExoPlayer demo's DemoUtil does):
 * the data source used for every stream and the renderers chosen by the decoder setting.
 */
public class ItemClickListener extends Application {

    /**
     * HTTP with the user agent from the general settings (the library's default when none is set),
     * wrapped so that local file and content URIs play too.
     */
    public static DataSource.Factory createDataSourceFactory(Context context) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        String userAgent = new AppSettings(context).getUserAgent();
        if (userAgent != null && !userAgent.isEmpty()) {
            httpFactory.setUserAgent(userAgent);
        }
        return new DefaultDataSource.Factory(context, httpFactory);
    }

    /**
     * "renderer_decoder" from the player settings: 0 preferred (platform decoders, extension
     * decoders as fallback), 1 hardware (platform decoders only), 2 software (extension decoders
     * first).
     */
    public static RenderersFactory createMediaCache(Context context) {
        int decoder = new AppSettings(context).preferences.getInt("renderer_decoder", 0);
        int mode = decoder == 1 ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
                : decoder == 2 ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        return new DefaultRenderersFactory(context).setExtensionRendererMode(mode);
    }
}
