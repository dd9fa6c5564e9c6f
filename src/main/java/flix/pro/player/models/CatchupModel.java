/*
 * Holds one day of a channel's catch-up guide and is filled through setters rather than from JSON;
 * epgEvents is a raw List, so callers choose and cast the element type themselves.
 */
package flix.pro.player.models;

import java.util.List;

/**
 * One day of a channel's catch-up programmes: its date, weekday and programmes.
 */
public class CatchupModel {
    private String name;
    private String dayofweek;
    private List epgEvents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDayofweek() {
        return dayofweek;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public List getEpgEvents() {
        return epgEvents;
    }

    public void setEpgEvents(List epgEvents) {
        this.epgEvents = epgEvents;
    }
}
