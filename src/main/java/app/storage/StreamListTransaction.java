package app.storage;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

/**
 * Stores one of the panel's stream lists as it arrived: kind 1 live channels, 2 movies, 3 series.
 */
public final class StreamListTransaction implements Realm.Transaction {
    public final int kind;
    public final List<? extends RealmObject> items;

    /**
     * kind is stored with the list, but execute writes the items the same way for every kind.
     */
    public StreamListTransaction(int kind, List<? extends RealmObject> items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public void execute(Realm realm) {
        // insert writes the items without returning managed copies, so the list keeps its
        // unmanaged objects.
        realm.insert(items);
    }
}
