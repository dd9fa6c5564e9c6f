package callbacks;

import flix.pro.player.models.EPGChannel;

/**
 * The live channel listener of EpgChannelAdapter: channel, position, selected, favourite toggle.
 */
public interface SelectionListener {

    /**
     * The arguments are boxed, so an implementation unboxing a null one throws.
     */
    void accept(EPGChannel channel, Integer position, Boolean selected, Boolean favoriteToggle);
}
