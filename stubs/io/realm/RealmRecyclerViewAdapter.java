// Stand-in for io.realm:android-adapters' RealmRecyclerViewAdapter (Realm's native library does not
// load on the JVM; see Realm.java in this package). The stand-in's results do not change on their
// own, so autoUpdate has nothing to follow; the app's adapters keep the results and count them.
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    public RealmRecyclerViewAdapter(RealmResults<T> data, boolean autoUpdate) {
    }

    /** RecyclerView.Adapter's notifyDataSetChanged under the shrunk name the app calls (as f0_2.c). */
    public final void c() {
        notifyDataSetChanged();
    }
}
