package callbacks;

/**
 * Listener of three values (item, position, chosen/focused). The adapters call {@code accept}.
 */
public interface TriConsumer {

    /**
     * Callers may ignore the result. SelectionCallback always returns null.
     */
    Object accept(Object a, Object b, Object c);
}
