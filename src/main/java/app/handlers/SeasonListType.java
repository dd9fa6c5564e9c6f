package app.handlers;

import com.google.gson.reflect.TypeToken;

import flix.pro.player.models.SeasonModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson type of the "seasons" list in the panel's series info (ResponseHandler 2); type is
 * getType().
 */
public class SeasonListType extends TypeToken<List<SeasonModel>> {
    /**
     * Gson reads List<SeasonModel> from this subclass's declared superclass, so the subclass is
     * required.
     */
    public final Type type = getType();
}
