/*
 * Fills CastMoviesActivity's movie list from a JSON answer, reading only its "cast" array and
 * writing into the activity's adapter and progress bar.
 */
package handlers;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import flix.pro.player.activities.CastMoviesActivity;
import flix.pro.player.models.CastMovieModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of CastMoviesActivity's request for a person's movie credits (kind 0): their films fill
 * the list, and the progress bar goes away either way.
 */
public final class MovieCreditsCallback implements Callback<JsonObject> {
    public final CastMoviesActivity activity;
    public final int kind;

    public MovieCreditsCallback(CastMoviesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The bar is hidden before the body check, so an empty or error response also ends the
        // loading state.
        activity.progressBar.setVisibility(View.GONE);
        if (response.body() == null) {
            return;
        }
        // Gson needs the TypeToken to build CastMovieModel elements rather than plain maps; a
        // "cast" array of five entries yields five movies.
        List<CastMovieModel> movies = new Gson().fromJson(response.body().get("cast"),
                new TypeToken<List<CastMovieModel>>() {}.getType());
        activity.moviesAdapter.items = movies;
        activity.moviesAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Call<JsonObject> call, Throwable t) {
        // A failed request shows no list but still hides the bar.
        activity.progressBar.setVisibility(View.GONE);
    }
}
