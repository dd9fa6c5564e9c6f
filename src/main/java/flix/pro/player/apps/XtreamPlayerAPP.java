/*
 * Holds process-wide state: a static self reference, one database handle opened from a fixed
 * configuration in onCreate, three lists kept per instance, and shared time and date patterns.
 */
package flix.pro.player.apps;

import base.ItemClickListener;

import io.realm.j0_2;
import io.realm.k0_2;
import io.realm.y_2;

import java.util.ArrayList;
import java.util.List;

public class XtreamPlayerAPP extends ItemClickListener {
    public static XtreamPlayerAPP instance;
    public static y_2 realm;

    public List liveList = new ArrayList();
    public List vodList = new ArrayList();
    public List seriesList = new ArrayList();
    
    /**
     * These are SimpleDateFormat patterns: this one is a 12-hour clock with an AM/PM marker, and
     * dateFormat uses a 24-hour clock.
     */
    public static String timeFormat = "hh:mm a";
    public static long timestamp;
    public static String dateFormat = "yyyy-MM-dd HH:mm";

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
        synchronized (y_2.class) {
            y_2.O(this);
        }
        j0_2 builder = new j0_2();
        // The store file name is fixed here, and changing it makes the app open a different file.
        builder.b = "FlixProPlayer.realm";
        builder.c = 1L;
        builder.d = true;
        builder.k = true;
        k0_2 config = builder.a();
        y_2.Q(config);
        realm = y_2.M(config);
    }
}
