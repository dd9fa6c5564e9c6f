// Stand-in for io.realm:android-adapters' RealmRecyclerViewAdapter (Realm's native library does not
// load on the JVM; see Realm.java in this package). Made with autoUpdate, it refreshes its list on
// the main thread after each committed write, as Realm's own does for its results.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    private static final Set<RealmRecyclerViewAdapter<?, ?>> autoUpdating = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * Ignores data, unlike Realm's adapter, which keeps it for getItemCount and getData.
     */
    public RealmRecyclerViewAdapter(RealmResults<T> data, boolean autoUpdate) {
        if (autoUpdate) {
            autoUpdating.add(this);
        }
    }

    static void refreshAll() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (RealmRecyclerViewAdapter<?, ?> adapter : new ArrayList<>(autoUpdating)) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** RecyclerView.Adapter's notifyDataSetChanged under the shrunk name the app calls (as f0_2.c). */
    public final void c() {
        notifyDataSetChanged();
    }
}
