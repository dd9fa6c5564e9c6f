/*
 * Retrofit callback that receives one step of the panel content chain and starts the next step in
 * ContentLoadActivity. The kind gives the step: 0 VOD categories, 1 live categories, 2 series
 * categories, 3 live streams, 4 VOD streams, and any other kind series streams. Category steps add
 * the built-in categories and save the list; stream steps write the list through
 * StreamListTransaction on the activity's realm. A response and a failure both move on to the same
 * next step, and the last step records the update date and reports success.
 */
package app.core;

import database.RealmHelper;
import app.storage.StreamListTransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoadCallback implements Callback {
    public final int kind;
    public final ContentLoadActivity activity;

    public LoadCallback(ContentLoadActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {
        final ContentLoadActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // Retrofit gives a null body for an unsuccessful HTTP response. An empty list
                // takes its place, so the built-in categories are still added and the save still
                // runs.
                List categories = (List) response.body();
                if (categories == null) {
                    categories = new ArrayList<>();
                }
                // Built-in categories are added before the panel's own ones.
                activity.addDefaultCategories("vod_category");
                RealmHelper.saveCategoryList(activity, categories, "vod_category");
                activity.loadLiveCategories();
                break;
            }
            case 1: {
                List categories = (List) response.body();
                if (categories == null) {
                    categories = new ArrayList<>();
                }
                activity.addDefaultCategories("live_category");
                RealmHelper.saveCategoryList(activity, categories, "live_category");
                activity.loadSeriesCategories();
                break;
            }
            case 2: {
                List categories = (List) response.body();
                if (categories == null) {
                    categories = new ArrayList<>();
                }
                activity.addDefaultCategories("series_category");
                RealmHelper.saveCategoryList(activity, categories, "series_category");
                activity.loadLiveStreams();
                break;
            }
            case 3: {
                // Without a body nothing is written, but the chain still continues.
                if (response.body() != null) {
                    List items = (List) response.body();
                    // The kinds 1, 2 and 3 passed here pair with live, VOD and series streams.
                    StreamListTransaction transaction = new StreamListTransaction(1, items);
                    activity.realm.executeTransaction(transaction);
                }
                activity.loadVodStreams();
                break;
            }
            case 4: {
                if (response.body() != null) {
                    List items = (List) response.body();
                    StreamListTransaction transaction = new StreamListTransaction(2, items);
                    activity.realm.executeTransaction(transaction);
                }
                activity.loadSeriesStreams();
                break;
            }
            default: {
                if (response.body() != null) {
                    List items = (List) response.body();
                    StreamListTransaction transaction = new StreamListTransaction(3, items);
                    activity.realm.executeTransaction(transaction);
                }
                // Reached whether or not the series list arrived, so the load counts as a success
                // once the chain ends.
                activity.settings.setLastUpdated(activity.dateFormat.format(new Date()));
                activity.onLoadFinished(true);
                break;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        final ContentLoadActivity activity = this.activity;
        switch (kind) {
            // A network failure at any step skips that step's data and moves on just as the
            // matching response would.
            case 0:
                activity.loadLiveCategories();
                break;
            case 1:
                activity.loadSeriesCategories();
                break;
            case 2:
                activity.loadLiveStreams();
                break;
            case 3:
                activity.loadVodStreams();
                break;
            case 4:
                activity.loadSeriesStreams();
                break;
            default:
                activity.settings.setLastUpdated(activity.dateFormat.format(new Date()));
                activity.onLoadFinished(true);
                break;
        }
    }
}
