package api;

import com.google.gson.JsonObject;

import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.CatchUpEpgResponse;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.LoginResponse;
import flix.pro.player.models.MovieInfoResponse;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The HTTP calls of the app. Xtream calls go to the panel's player_api.php; the device backend,
 * the portal and the movie database have their own base URLs.
 */
public interface ApiService {

    // Xtream panel. The load chain calls these in the order getVodCategories, getLiveCategories,
    // getSeriesCategories, getLiveStreams, getVodStreams, getSeriesStreams.

    @GET("player_api.php")
    Call<LoginResponse> login(@Query("username") String username, @Query("password") String password);

    /**
     * Retrofit appends username and password after the fixed action, so the credentials travel in
     * the URL query.
     */
    @GET("player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> getVodCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> getLiveCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> getSeriesCategories(@Query("username") String username, @Query("password") String password);

    /**
     * Live channels are parsed straight into EPGChannel models.
     */
    @GET("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveStreams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getVodStreams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeriesStreams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getVodInfo(@Query("username") String username, @Query("password") String password,
                                       @Query("vod_id") String vodId);

    /**
     * Returned as a raw String through the scalars converter; callers parse the JSON themselves.
     */
    @GET("player_api.php?action=get_series_info")
    Call<String> getSeriesInfo(@Query("username") String username, @Query("password") String password,
                               @Query("series_id") String seriesId);

    /**
     * Short EPG of one channel, with the same response model as the full catch-up table below.
     */
    @GET("player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> getShortEpg(@Query("username") String username, @Query("password") String password,
                                         @Query("stream_id") String streamId);

    /** The catch-up EPG table of a channel. */
    @GET("player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> getEpg(@Query("username") String username, @Query("password") String password,
                                    @Query("stream_id") String streamId);

    // Device backend and portal: form field "data".

    @POST("device_info")
    Call<AppInfoModel> postDeviceInfo(@Body RequestBody body);

    /**
     * Both playlist calls read the reply as a plain String through the scalars converter.
     */
    @POST("playlist")
    Call<String> postPlaylist(@Body RequestBody body);

    @POST("delete_playlist")
    Call<String> deletePlaylist(@Body RequestBody body);

    // Movie database: paths relative to its base URL, with their query.

    @GET
    Call<JsonObject> getCredits(@Url String url);

    /**
     * Generic movie-database request; the url carries its own path and query and is resolved
     * against the base URL.
     */
    @GET
    Call<JsonObject> fetch(@Url String url);

    @GET
    Call<JsonObject> getMovieVideos(@Url String url);
}
