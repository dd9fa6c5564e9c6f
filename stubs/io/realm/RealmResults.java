// Stand-in for Realm's RealmResults (Realm's native library does not load on the JVM; see
// Realm.java in this package): the objects a query found, in its order. As Realm's live results
// it follows committed writes: read after one, it runs its query again.
package io.realm;

import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends x0_2<E> {
    private final Supplier<List<E>> query;
    private volatile List<E> rows;
    private volatile int commit = -1;

    RealmResults(Supplier<List<E>> query) {
        this.query = query;
    }

    private List<E> rows() {
        int now = Realm.commits.get();
        if (commit != now) {
            rows = query.get();
            commit = now;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public E first(E defaultValue) {
        return isEmpty() ? defaultValue : get(0);
    }
}
