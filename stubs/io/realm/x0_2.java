// Part of the Realm stand-in (see Realm.java): the shrinker's name for RealmResults
// (x = size, p = get); the stand-in's RealmResults extends it.
package io.realm;

import java.util.AbstractList;

public abstract class x0_2<E> extends AbstractList<E> {
    public int x() {
        return size();
    }

    public E p(int location) {
        return get(location);
    }
}
