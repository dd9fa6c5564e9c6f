package app.network.http1;

import okio.BufferedSink;

/**
 * An HTTP/1 connection as its body sinks see it: the socket's sink they write to and the
 * exchange state they advance when a body ends.
 */
public final class HttpConnection {
    public final BufferedSink sink;
    /** 3: the request body is written and the response headers are read next. */
    public int state;

    /**
     * state starts at 0, the int default, until a body sink moves it on.
     */
    public HttpConnection(BufferedSink sink) {
        this.sink = sink;
    }
}
