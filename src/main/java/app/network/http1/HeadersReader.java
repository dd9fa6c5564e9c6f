/*
 * Reads header lines from the source up to the first empty line and collects them into Headers.
 * Malformed lines are added leniently rather than rejected. All calls on one reader draw on a
 * single shared length budget.
 */
package app.network.http1;

import okhttp3.Headers;
import okhttp3.internal.Internal;
import okio.BufferedSource;
import util.AppUtils;

import java.io.IOException;

import kotlin.text.StringsKt;

public final class HeadersReader
{
    public final BufferedSource source;
    /**
     * Starts at 262144 and only shrinks. A line longer than what remains makes readUtf8LineStrict
     * fail, so a second call gets only the leftover budget.
     */
    public long headerLimit;

    public HeadersReader(final BufferedSource source) {
        this.source = source;
        this.headerLimit = 262144;
    }

    public final Headers readHeaders() throws IOException {
        final Headers.Builder builder = new Headers.Builder();
        while (true) {
            final String line = this.source.readUtf8LineStrict(this.headerLimit);
            this.headerLimit -= line.length();
            // The empty line ends the block, which also makes charAt(0) below safe.
            if (line.length() == 0) {
                break;
            }
            // The search starts at 1 so that a leading ':' is not taken as the separator
            final int colon = StringsKt.indexOf(line, ':', 1, false);
            if (colon != -1) {
                // For :status: 200 the colon at index 7 splits the line into the name :status and
                // the value " 200".
                final String name = line.substring(0, colon);
                AppUtils.checkNotNullExpression("(this as java.lang.Strin\u2026ing(startIndex, endIndex)", name);
                final String value = line.substring(colon + 1);
                AppUtils.checkNotNullExpression("(this as java.lang.String).substring(startIndex)", value);
                Internal.addHeaderLenient(builder, name, value);
            }
            else if (line.charAt(0) == ':') {
                final String value = line.substring(1);
                AppUtils.checkNotNullExpression("(this as java.lang.String).substring(startIndex)", value);
                Internal.addHeaderLenient(builder, "", value);
            }
            else {
                Internal.addHeaderLenient(builder, "", line);
            }
        }
        return builder.build();
    }
}
