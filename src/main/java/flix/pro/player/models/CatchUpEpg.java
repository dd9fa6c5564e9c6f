package flix.pro.player.models;

import app.iptv.util.IptvUtils;

import flix.pro.player.apps.XtreamPlayerAPP;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One programme of the panel's epg_listings. Title and description arrive Base64-encoded and are
 * kept as given; start is the panel's "yyyy-MM-dd HH:mm:ss", the timestamps are in seconds.
 */
public class CatchUpEpg {
    private String id;
    private String title;
    private String description;
    private String start;
    private String end;
    private long start_timestamp;
    private long stop_timestamp;
    private int has_archive;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public String getProgramTitle() {
        return IptvUtils.decodeBase64(title);
    }

    /** Start and end time in the chosen clock format, e.g. "20:00 - 21:30". */
    public String getProgramPeriod() {
        // A fresh formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(XtreamPlayerAPP.timeFormat, Locale.getDefault());
        // The timestamps are seconds and Date takes milliseconds, hence the factor of 1000.
        return format.format(new Date(start_timestamp * 1000L)) + " - " + format.format(new Date(stop_timestamp * 1000L));
    }

    /** Start time and title, e.g. "20:00 News". */
    public String getProgramStartInfo() {
        SimpleDateFormat format = new SimpleDateFormat(XtreamPlayerAPP.timeFormat, Locale.getDefault());
        return format.format(new Date(start_timestamp * 1000L)) + " " + getProgramTitle();
    }

    /**
     * The panel's timeshift URL of this programme:
     * server/timeshift/user/pass/durationMinutes/yyyy-MM-dd:HH-mm/streamId.ts, with the start as
     * the panel gave it.
     */
    public String getUrl(String serverUrl, String username, String password, String streamId) {
        // Whole minutes, truncated: 20:00 to 21:30 is 5400 s, giving 90.
        long duration = (stop_timestamp - start_timestamp) / 60;
        // Locale.US keeps the digits ASCII whatever the device language, and 20:30:00 becomes
        // 20-30. The start string is used here, not start_timestamp.
        String startTime = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US)
                .format(IptvUtils.parseDate("yyyy-MM-dd HH:mm:ss", start));
        return serverUrl + "/timeshift/" + username + "/" + password + "/" + duration + "/" + startTime + "/" + streamId + ".ts";
    }
}
