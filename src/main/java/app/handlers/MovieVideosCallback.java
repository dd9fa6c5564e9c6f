package app.handlers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import flix.pro.player.activities.CastMoviesActivity;
import flix.pro.player.models.VideoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the movie database's videos request for the movie shown in CastMoviesActivity (kind
 * 1): the first video becomes the activity's trailer; none leaves it without one.
 */
public final class MovieVideosCallback implements Callback<JsonObject> {
    public final CastMoviesActivity activity;
    public final int kind;

    public MovieVideosCallback(CastMoviesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The trailer is cleared first, so an earlier answer's video never outlives an empty or
        // failed one.
        activity.video = null;
        if (response.body() == null) {
            return;
        }
        // A missing "results" element makes Gson return null, which the check below treats as no
        // videos.
        List<VideoModel> videos = new Gson().fromJson(response.body().get("results"),
                new TypeToken<List<VideoModel>>() {}.getType());
        if (videos != null && !videos.isEmpty()) {
            activity.video = videos.get(0);
        }
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable t) {
        // A failed request leaves the screen without a trailer, the same as an empty answer.
        activity.video = null;
    }
}
