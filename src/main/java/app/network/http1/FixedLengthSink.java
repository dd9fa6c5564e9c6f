/*
 * Passes a request body to the connection's sink byte for byte, adding no framing. Closing sends
 * nothing more: it detaches the shared timeout, clears its deadline and timeout, and sets the
 * connection's state to 3. After that, writes throw and flush is ignored.
 */
package app.network.http1;

import java.io.IOException;

import okhttp3.internal.Util;
import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;
import util.AppUtils;

public final class FixedLengthSink implements Sink
{
    public final HttpConnection connection;
    public final ForwardingTimeout sinkTimeout;
    public boolean closed;

    public FixedLengthSink(final HttpConnection connection) {
        super();
        this.connection = connection;
        this.sinkTimeout = new ForwardingTimeout(connection.sink.timeout());
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // Unlike the chunked sink, close sends no terminator and does not count the bytes written
        // so far.
        this.closed = true;
        final HttpConnection connection = this.connection;
        final ForwardingTimeout sinkTimeout = this.sinkTimeout;
        // Replace the forwarded timeout with a no-op one and clear the old one
        final Timeout delegate = sinkTimeout.delegate();
        sinkTimeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        connection.state = 3;
    }

    @Override
    public final void flush() throws IOException {
        if (this.closed) {
            return;
        }
        this.connection.sink.flush();
    }

    @Override
    public final void write(final Buffer buffer, final long n) throws IOException {
        AppUtils.checkNotNullParameter("source", (Object)buffer);
        if (!this.closed) {
            // Throws when n is negative or larger than the buffer, e.g. n = 12 on a 10-byte
            // buffer, before anything reaches the connection.
            Util.checkOffsetAndCount(buffer.size(), 0L, n);
            this.connection.sink.write(buffer, n);
            return;
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final Timeout timeout() {
        return this.sinkTimeout;
    }
}
