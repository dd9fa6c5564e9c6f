package app.connection;

import app.client.ConnectionClient;

/** How a text is cut into pieces (the splitting strategy role of MultiTypeHolder). */
public interface ConnectionHandler {
    /**
     * The returned session carries handler, client and content together with the offset to go on
     * from.
     */
    ConnectionSession handle(ConnectionClient client, CharSequence content);
}
