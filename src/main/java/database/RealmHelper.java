package database;

import android.content.Context;

import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's Realm reads and writes. Categories are stored per type ("live_category",
 * "vod_category", "series_category"); the default categories select by flag instead of by
 * category id: 2000 All, 3000 Favorites, 1000 Recently Viewed, 4000 Resume to watch (movies
 * watched part-way, which are the recent movies). Hidden categories are left out of the lists.
 */
public class RealmHelper {
    public static Realm instance;
    /** Episodes of the shown series grouped by season name (playlist logins). */
    public static HashMap seasonEpisodes;

    /**
     * Realm.init runs on every call, so any context can be passed before anything else has
     * initialised Realm.
     */
    public static Realm getInstance(Context context) {
        Realm.init(context);
        return Realm.getDefaultInstance();
    }

    public static <E extends RealmObject> RealmResults<E> findAllObjects(Class<E> clazz) {
        // Takes no context, so Realm must already be initialised.
        return Realm.getDefaultInstance().where(clazz).findAll();
    }

    /** Wipes every category, channel, movie, series and episode before a new load. */
    public static void resetDatabase(Context context) {
        // deleteAll removes every object of every stored class, not only the content listed.
        getInstance(context).executeTransaction(Realm::deleteAll);
    }

    public static void addCategoryItem(Context context, String id, String name, String type, boolean isCustomCategory) {
        getInstance(context).executeTransaction(realm ->
                realm.copyToRealm(new CategoryModel(id, name, type, isCustomCategory)));
    }

    /** Stores the panel's category list under the type. */
    public static void saveCategoryList(Context context, List<CategoryModel> categories, String type) {
        getInstance(context).executeTransaction(realm -> {
            // The type is set before insert, because insert writes the fields as they are then.
            for (CategoryModel category : categories) {
                category.setType(type);
            }
            realm.insert(categories);
        });
    }

    /** All categories of the type, hidden ones too. */
    public static RealmResults<CategoryModel> getCategories(Context context, String type) {
        // Hidden categories are included here, as needed for linking and counting.
        return getInstance(context).where(CategoryModel.class).equalTo("type", type).findAll();
    }

    /** The visible categories of the type whose name contains the text. */
    public static RealmResults<CategoryModel> getCategories(Context context, String type, String query) {
        RealmQuery<CategoryModel> categories = getInstance(context).where(CategoryModel.class)
                .equalTo("type", type).equalTo("hidden", false);
        return filterName(categories, query).findAll();
    }

    public static CategoryModel findCategory(Context context, String type, String id) {
        // findFirst returns null when no category matches.
        return getInstance(context).where(CategoryModel.class).equalTo("type", type).equalTo("id", id).findFirst();
    }

    public static RealmResults<EPGChannel> getChannels(Context context, String categoryId, String query, String sortKey) {
        RealmQuery<EPGChannel> channels = inCategory(getInstance(context).where(EPGChannel.class), categoryId);
        return sort(context, filterName(channels, query), sortKey, true).findAll();
    }

    /**
     * The direction ignores sort(). It comes only from movie_sort_direction and is descending
     * until set.
     */
    public static RealmResults<MovieModel> getMovies(Context context, String categoryId, String query, String sortKey) {
        RealmQuery<MovieModel> movies = inCategory(getInstance(context).where(MovieModel.class), categoryId);
        // The movies tab stores its order with the key: movie_sort_direction, true ascending (the
        // sort dialog sets it to the key's natural order, the direction icon flips it).
        return filterName(movies, query).sort(sortKey, context.getSharedPreferences("PREF", Context.MODE_PRIVATE)
                .getBoolean("movie_sort_direction", false) ? Sort.ASCENDING : Sort.DESCENDING).findAll();
    }

    public static RealmResults<SeriesModel> getSeries(Context context, String categoryId, String query, String sortKey) {
        RealmQuery<SeriesModel> series = inCategory(getInstance(context).where(SeriesModel.class), categoryId);
        // The series tab's direction, under the key SeriesSortListener writes (it ends in a quote).
        return filterName(series, query).sort(sortKey, context.getSharedPreferences("PREF", Context.MODE_PRIVATE)
                .getBoolean("series_sort_direction\"", false) ? Sort.ASCENDING : Sort.DESCENDING).findAll();
    }

    /** Movies of every category whose name contains the keyword. */
    public static RealmResults<MovieModel> queryMovies(Context context, String keyword, String sortKey) {
        // Searched as non-live, so the live Z-A setting does not apply.
        return sort(context, filterName(getInstance(context).where(MovieModel.class), keyword), sortKey, false).findAll();
    }

    public static RealmResults<EPGChannel> queryFavoriteChannels(Context context, String keyword, String field, Sort order) {
        // The caller picks both the field and the order.
        return filterName(getInstance(context).where(EPGChannel.class).equalTo("is_favorite", true), keyword)
                .sort(field, order).findAll();
    }

    public static RealmResults<MovieModel> queryFavoriteMovies(Context context, String keyword, String sortKey) {
        RealmQuery<MovieModel> movies = getInstance(context).where(MovieModel.class).equalTo("is_favorite", true);
        return sort(context, filterName(movies, keyword), sortKey, false).findAll();
    }

    public static RealmResults<SeriesModel> queryFavoriteSeries(Context context, String keyword, String field, Sort order) {
        return filterName(getInstance(context).where(SeriesModel.class).equalTo("is_favorite", true), keyword)
                .sort(field, order).findAll();
    }

    public static RealmResults<EPGChannel> queryRecentChannels(Context context, String query, String sortKey) {
        return getChannels(context, "1000", query, sortKey);
    }

    public static RealmResults<MovieModel> queryRecentMovies(Context context, String query, String sortKey) {
        // 4000 selects by the same is_recent flag as 1000.
        return getMovies(context, "4000", query, sortKey);
    }

    public static RealmResults<SeriesModel> queryRecentSeries(Context context, String sortKey) {
        // No name filter is applied.
        return getSeries(context, "1000", "", sortKey);
    }

    /** The visible live categories holding at least one channel with an archive, by name. */
    public static RealmResults<CategoryModel> getCatchUpCategories(Context context, String query) {
        Realm realm = getInstance(context);
        List<String> ids = new ArrayList<>();
        for (CategoryModel category : getCategories(context, "live_category", query)) {
            // tv_archive is stored as a string, so it is compared with "1", not a number.
            if (!inCategory(realm.where(EPGChannel.class), category.getId()).equalTo("tv_archive", "1").findAll().isEmpty()) {
                ids.add(category.getId());
            }
        }
        // The ids are found first and then queried again, so the result is RealmResults. The type,
        // hidden and name conditions are repeated.
        return filterName(realm.where(CategoryModel.class).equalTo("type", "live_category").equalTo("hidden", false), query)
                .in("id", ids.toArray(new String[0])).findAll();
    }

    public static RealmResults<EPGChannel> getCatchUpChannels(Context context, String categoryId, String query, String sortKey) {
        RealmQuery<EPGChannel> channels = inCategory(getInstance(context).where(EPGChannel.class), categoryId)
                .equalTo("tv_archive", "1");
        return sort(context, filterName(channels, query), sortKey, true).findAll();
    }

    /** The stored episodes of one season of a series (playlist logins). */
    public static List<EpisodeModel> getEpisodes(Context context, String seriesName, String seasonName) {
        // Copied into an ArrayList, so later writes don't change which episodes the list holds.
        return new ArrayList<>(getInstance(context).where(EpisodeModel.class)
                .equalTo("series_name", seriesName).equalTo("season_name", seasonName).findAll());
    }

    public static void notifyLiveChanged(Context context, Realm realm) {
        // Like updateCounts, this must run inside a write transaction.
        updateCounts(realm, "live_category");
    }

    public static void notifyMoviesChanged(Context context, Realm realm) {
        updateCounts(realm, "vod_category");
    }

    public static void notifySeriesChanged(Context context, Realm realm) {
        updateCounts(realm, "series_category");
    }

    /** Recounts the items of each category of the type; runs inside a transaction. */
    public static void updateCounts(Realm realm, String type) {
        // Any type other than live or vod is counted as series.
        Class<? extends RealmObject> clazz = type.equals("live_category") ? EPGChannel.class
                : type.equals("vod_category") ? MovieModel.class : SeriesModel.class;
        for (CategoryModel category : realm.where(CategoryModel.class).equalTo("type", type).findAll()) {
            // The default categories count by flag too: 2000 counts every item, 3000 the
            // favourites.
            category.setItems_size(inCategory(realm.where(clazz), category.getId()).findAll().size());
        }
    }

    /** The condition of a category: a flag for the default ones, else the category id. */
    private static <E> RealmQuery<E> inCategory(RealmQuery<E> query, String categoryId) {
        // A null categoryId throws, since a switch on a null String does.
        switch (categoryId) {
            case "2000":
                return query;
            case "3000":
                return query.equalTo("is_favorite", true);
            case "1000":
            // 1000 and 4000 both select by is_recent, for every item class.
            case "4000":
                return query.equalTo("is_recent", true);
            default:
                return query.equalTo("category_id", categoryId);
        }
    }

    private static <E> RealmQuery<E> filterName(RealmQuery<E> query, String text) {
        // A null or empty text applies no filter. Matching ignores case: "bbc" finds "BBC One".
        return text == null || text.isEmpty() ? query : query.contains("name", text, Case.INSENSITIVE);
    }

    /**
     * Number and name sort up, except the live "Z-A" choice (live_channel_sort 2, which shares
     * the key "name" with A-Z); date added, last modified and rating sort newest/highest first.
     */
    private static <E> RealmQuery<E> sort(Context context, RealmQuery<E> query, String sortKey, boolean live) {
        // "num" and "name" sort ascending. Any other key sorts descending.
        boolean up = sortKey.equals("num") || sortKey.equals("name");
        // Only live lists read live_channel_sort. Value 2 turns the name sort into Z-A.
        if (live && sortKey.equals("name")
                && context.getSharedPreferences("PREF", Context.MODE_PRIVATE).getInt("live_channel_sort", 0) == 2) {
            up = false;
        }
        return query.sort(sortKey, up ? Sort.ASCENDING : Sort.DESCENDING);
    }
}
