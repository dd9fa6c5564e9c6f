package functions;

import callbacks.SelectionListener;

/**
 * The channel callback (ChannelSelectCallback): accept(EPGChannel, Integer, Boolean, Boolean),
 * declared by {@link SelectionListener}, the type EpgChannelAdapter holds it as.
 */
public interface QuadConsumer extends SelectionListener {
}
