// Stand-in for Realm (io.realm:realm-android): Realm's native library does not load on the JVM,
// so this is a small in-memory database with only the members the app calls. Each Realm file name
// has one store (model class -> its objects, held by reference); queries filter and sort those
// objects by reflection on their fields. Changes made in a transaction are not rolled back when
// it throws. As Realm's own, results are live: each committed write makes them run their query
// again when next read, and refreshes the adapters made with autoUpdate.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Realm extends y_2 {
    private static final Map<String, Map<Class<?>, List<Object>>> stores = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    /** Committed transactions so far: results whose last run is older run their query again. */
    static final AtomicInteger commits = new AtomicInteger();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<Object>> store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (stores) {
            Map<Class<?>, List<Object>> existing = stores.get(configuration.getRealmFileName());
            if (existing == null) {
                existing = new HashMap<>();
                stores.put(configuration.getRealmFileName(), existing);
            }
            this.store = existing;
        }
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public static Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        return new Realm(defaultConfiguration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction at once, under the store's lock. */
    @Override
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        synchronized (store) {
            try {
                transaction.execute(this);
            } finally {
                commits.incrementAndGet();
            }
        }
        RealmRecyclerViewAdapter.refreshAll();
    }

    /** The stand-in has no background writer: the transaction runs at once, as executeTransaction. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    /**
     * Keeps the given object itself, unchecked; Realm throws on null or outside a write
     * transaction and returns a managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (store) {
            stored(object.getClass()).add(object);
        }
        return object;
    }

    public void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            copyToRealm(object);
        }
    }

    /**
     * No transaction is needed here, unlike Realm, and no commit is counted, so results already
     * read keep their old rows.
     */
    public void deleteAll() {
        synchronized (store) {
            store.clear();
        }
    }

    /** A copy of the list of stored objects of a class. */
    List<Object> objects(Class<?> clazz) {
        synchronized (store) {
            return new ArrayList<>(stored(clazz));
        }
    }

    private List<Object> stored(Class<?> clazz) {
        List<Object> list = store.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            store.put(clazz, list);
        }
        return list;
    }
}
