package app.client;

/** The splitter that a ConnectionHandler serves; MultiTypeHolder only passes it on. */
public class ConnectionClient {
}
