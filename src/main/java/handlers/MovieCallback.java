/*
 * Applies each answer of MovieInfoActivity's requests by writing straight into the activity's
 * fields, so castAdapter must already exist when a credits answer arrives.
 */
package handlers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import flix.pro.player.activities.MovieInfoActivity;
import flix.pro.player.models.CastModel;
import flix.pro.player.models.MovieInfoResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers of MovieInfoActivity's requests, chosen by kind: 0 the panel's VOD info, which fills the
 * details; 1 the movie database's credits, whose cast list fills the cast row.
 */
public final class MovieCallback implements Callback {
    public final MovieInfoActivity activity;
    public final int kind;

    public MovieCallback(MovieInfoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A response without a body, as Retrofit gives for error statuses, leaves the screen
        // unchanged.
        if (response.body() == null) {
            return;
        }
        switch (kind) {
            case 0:
                // loadMovieDetails reads the info from the activity, so it is stored first.
                activity.movieInfo = (MovieInfoResponse) response.body();
                MovieInfoActivity.loadMovieDetails(activity);
                break;
            default:
                // Any kind but 0 treats the body as a JsonObject; the TypeToken keeps the list's
                // element type, so a "cast" array of three objects becomes three CastModel items.
                List<CastModel> cast = new Gson().fromJson(((JsonObject) response.body()).get("cast"),
                        new TypeToken<List<CastModel>>() {}.getType());
                // The list is swapped in before the redraw is requested.
                activity.castAdapter.items = cast;
                activity.castAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
    }
}
