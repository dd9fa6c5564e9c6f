package flix.pro.player.apps;

import base.ItemClickListener;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Application subclass; onCreate opens the Realm before any activity runs, so the static realm
 * field is set for the rest of the process.
 */
public class XtreamPlayerAPP extends ItemClickListener {
    public static XtreamPlayerAPP instance;
    public static Realm realm;

    public List liveList = new ArrayList();
    public List vodList = new ArrayList();
    public List seriesList = new ArrayList();
    
    public static String timeFormat = "hh:mm a";
    public static long timestamp;
    public static String dateFormat = "yyyy-MM-dd HH:mm";

    /**
     * Lazy creation here only serves callers before onCreate; once onCreate runs, instance is
     * replaced by the system-created object.
     */
    public static XtreamPlayerAPP getInstance() {
        if (instance == null) {
            instance = new XtreamPlayerAPP();
        }
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // Initialisation is guarded on the Realm class lock so it runs once even if another thread
        // touches Realm at the same moment.
        synchronized (Realm.class) {
            Realm.init(this);
        }
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("FlixProPlayer.realm");
        builder.schemaVersion(1L);
        builder.deleteRealmIfMigrationNeeded();
        builder.allowWritesOnUiThread(true);
        RealmConfiguration config = builder.build();
        // The config has to be registered before getInstance opens a Realm with it.
        Realm.setDefaultConfiguration(config);
        realm = Realm.getInstance(config);
    }
}
