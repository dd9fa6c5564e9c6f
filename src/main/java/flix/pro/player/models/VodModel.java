package flix.pro.player.models;

/**
 * Item type of the series grid's callbacks (app.vod.SeriesFragment), whose items are SeriesModel;
 * no member is read.
 */
public interface VodModel {
}
