// Part of the Realm stand-in (see Realm.java): the first commit calls Realm under the name the
// shrinker gave it (y_2, with O = init, Q = setDefaultConfiguration, M = getInstance, R = where,
// L = executeTransaction); this base class of the stand-in's Realm carries those names.
package io.realm;

import android.content.Context;

public abstract class y_2 {
    public static void O(Context context) {
        Realm.init(context);
    }

    public static void Q(k0_2 configuration) {
        Realm.setDefaultConfiguration((RealmConfiguration) configuration);
    }

    public static Realm M(k0_2 configuration) {
        return Realm.getInstance((RealmConfiguration) configuration);
    }

    public abstract <E extends RealmObject> RealmQuery<E> where(Class<E> clazz);

    public abstract void executeTransaction(Realm.Transaction transaction);

    public <E extends RealmObject> RealmQuery<E> R(Class<E> clazz) {
        return where(clazz);
    }

    public void L(Realm.Transaction transaction) {
        executeTransaction(transaction);
    }
}
