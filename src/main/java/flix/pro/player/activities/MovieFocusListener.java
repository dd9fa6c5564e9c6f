package flix.pro.player.activities;

import com.google.gson.reflect.TypeToken;

import flix.pro.player.models.SeriesInfoModel;

import java.lang.reflect.Type;

/**
 * Gson type of the panel's series info (SeasonActivity.applySeriesInfo).
 */
public class MovieFocusListener extends TypeToken<SeriesInfoModel> {
    /**
     * As a subclass, the token keeps the generic type SeriesInfoModel.
     */
    public final Type type = getType();
}
