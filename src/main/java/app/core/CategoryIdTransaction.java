/*
 * Realm write that copies one category's id onto stored items: kind 0 updates EPGChannel rows,
 * kind 1 MovieModel rows, and any other kind SeriesModel rows. Each branch builds a query on
 * category_name with category.getName() and calls setCategory_id(category.getId()) on every row in
 * the RealmResults it gets back.
 */
package app.core;

import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.MovieModel;
import flix.pro.player.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class CategoryIdTransaction implements Realm.Transaction {
    /**
     * Selects the model class; every value other than 0 and 1 means series.
     */
    public final int kind;
    public final CategoryModel category;

    public CategoryIdTransaction(CategoryModel category, int kind) {
        this.kind = kind;
        this.category = category;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 0: {
                RealmQuery<EPGChannel> query0 = realm.R(EPGChannel.class);
                query0.c("category_name", category.getName());
                RealmResults<EPGChannel> channels = query0.d();
                // An empty result leaves nothing changed. The id is the same for every row, so
                // running this twice gives the same state.
                for (EPGChannel channel : channels) {
                    channel.setCategory_id(category.getId());
                }
                break;
            }
            case 1: {
                RealmQuery<MovieModel> query1 = realm.R(MovieModel.class);
                query1.c("category_name", category.getName());
                RealmResults<MovieModel> movies = query1.d();
                for (MovieModel movie : movies) {
                    movie.setCategory_id(category.getId());
                }
                break;
            }
            default: {
                RealmQuery<SeriesModel> query2 = realm.R(SeriesModel.class);
                query2.c("category_name", category.getName());
                RealmResults<SeriesModel> series = query2.d();
                for (SeriesModel s : series) {
                    s.setCategory_id(category.getId());
                }
                break;
            }
        }
    }
}
