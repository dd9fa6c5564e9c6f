// Stand-in for Realm's RealmResults (Realm's native library does not load on the JVM; see
// Realm.java in this package): the objects a query found, in its order. Unlike Realm's live
// results it does not follow later changes; run the query again to see them.
package io.realm;

import java.util.List;

public class RealmResults<E> extends x0_2<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E first(E defaultValue) {
        return rows.isEmpty() ? defaultValue : rows.get(0);
    }
}
