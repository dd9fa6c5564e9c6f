/*
 * Carries the fields of one channel picked for catch-up. All six are set once by the constructor
 * and have no setters, so JSON keys equal the field names.
 */
package flix.pro.player.models;

/**
 * The channel chosen for catch-up, kept in the preferences as JSON.
 */
public class SelectedChannel {
    private String stream_id;
    private String logo;
    private String channel_name;
    /**
     * channel_num is a string, unlike EPGChannel's int num.
     */
    private String channel_num;
    /**
     * url and epg_channel_id have no getters here.
     */
    private String url;
    private String epg_channel_id;

    public SelectedChannel(String stream_id, String logo, String channel_name, String channel_num, String url,
                           String epg_channel_id) {
        this.stream_id = stream_id;
        this.logo = logo;
        this.channel_name = channel_name;
        this.channel_num = channel_num;
        this.url = url;
        this.epg_channel_id = epg_channel_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getChannel_num() {
        return channel_num;
    }
}
