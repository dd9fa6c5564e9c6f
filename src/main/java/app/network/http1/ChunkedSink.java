/*
 * Frames a request body in HTTP/1.1 chunked transfer encoding on the connection's sink. Each write
 * sends one chunk: a hexadecimal length line, the bytes, then a CRLF. Close sends the zero-length
 * chunk that ends the body, detaches the timeout and sets the connection's state to 3. After
 * close, writes throw and flush does nothing.
 */
package app.network.http1;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;
import util.AppUtils;

public final class ChunkedSink implements Sink
{
    public final HttpConnection connection;
    /**
     * Wraps the connection sink's timeout so that close can detach this sink from it and clear the
     * deadline and timeout set through it.
     */
    public final ForwardingTimeout sinkTimeout;
    public boolean closed;

    public ChunkedSink(final HttpConnection connection) {
        super();
        this.connection = connection;
        this.sinkTimeout = new ForwardingTimeout(connection.sink.timeout());
    }

    @Override
    public final synchronized void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.connection.sink.writeUtf8("0\r\n\r\n");
        final ForwardingTimeout sinkTimeout = this.sinkTimeout;
        // Replace the forwarded timeout with a no-op one and clear the old one
        final Timeout delegate = sinkTimeout.delegate();
        sinkTimeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        this.connection.state = 3;
    }

    @Override
    public final synchronized void flush() throws IOException {
        if (this.closed) {
            return;
        }
        this.connection.sink.flush();
    }

    @Override
    public final void write(final Buffer buffer, final long n) throws IOException {
        AppUtils.checkNotNullParameter("source", (Object)buffer);
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        // A zero-length chunk would end the body, so empty writes send nothing at all.
        if (n == 0L) {
            return;
        }
        final HttpConnection connection = this.connection;
        connection.sink.writeHexadecimalUnsignedLong(n);
        connection.sink.writeUtf8("\r\n");
        connection.sink.write(buffer, n);
        connection.sink.writeUtf8("\r\n");
    }

    @Override
    public final Timeout timeout() {
        return this.sinkTimeout;
    }
}
