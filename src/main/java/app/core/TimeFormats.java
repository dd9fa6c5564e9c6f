package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the panel's answers.
 */
public final class TimeFormats {
    /** server_info.time_now of the Xtream login answer, e.g. "2024-05-01 18:30:00". */
    public static final DateFormat serverTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private TimeFormats() {
    }
}
