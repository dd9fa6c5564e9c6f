package app.connection;

import app.client.ConnectionClient;

/** One cutting of a text by a ConnectionHandler, from the given offset on. */
public final class ConnectionSession {
    public final ConnectionHandler handler;
    public final ConnectionClient client;
    public final CharSequence content;
    /**
     * offset is the only field that can change after construction.
     */
    public int offset;

    public ConnectionSession(ConnectionHandler handler, ConnectionClient client, CharSequence content, int offset) {
        this.handler = handler;
        this.client = client;
        this.content = content;
        this.offset = offset;
    }
}
