package flix.pro.player.models;

import java.util.List;

/**
 * The panel's EPG answer (get_simple_data_table / get_short_epg).
 */
public class CatchUpEpgResponse {
    /**
     * Null when the answer has no epg_listings key.
     */
    private List<CatchUpEpg> epg_listings;

    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }
}
