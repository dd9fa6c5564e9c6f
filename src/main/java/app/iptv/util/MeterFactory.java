package app.iptv.util;

import android.content.Context;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * The bandwidth meter handed to every player, so bitrate estimates carry over between streams.
 */
public final class MeterFactory {
    public static BandwidthMeter create(Context context) {
        // Returns the same meter each time in the process, so don't build a new one per player.
        return DefaultBandwidthMeter.getSingletonInstance(context);
    }
}
