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

    /** executeTransaction under the own name the movie screens call it by. */
    public void userDataIO(Realm.Transaction transaction) {
        executeTransaction(transaction);
    }

    /** The app's own name for where (RealmHelper.instance.query). */
    public <E extends RealmObject> RealmQuery<E> query(Class<E> clazz) {
        return where(clazz);
    }

    /** The app's own name for executeTransaction (RealmHelper.instance.execute). */
    public void execute(Realm.Transaction transaction) {
        executeTransaction(transaction);
    }
}
