package androidx.recyclerview.widget;

import android.view.ViewGroup;

/**
 * RecyclerView.Adapter under the shrunk member names the app's adapters use: a() = getItemCount,
 * b(i) = getItemId, c() = notifyDataSetChanged, d(i) = notifyItemChanged, f(holder, pos) =
 * onBindViewHolder, g(parent) = onCreateViewHolder.
 */
public abstract class f0_2 extends RecyclerView.Adapter<c1_2> {

    public abstract int a();

    public abstract void f(c1_2 holder, int position);

    public abstract c1_2 g(RecyclerView parent);

    /**
     * Default is no stable item IDs; adapters override b to supply them.
     */
    public long b(int position) {
        return RecyclerView.NO_ID;
    }

    public final void c() {
        notifyDataSetChanged();
    }

    public final void d(int position) {
        notifyItemChanged(position);
    }

    /** The app's own name for c(), used after its lists are reloaded. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The count comes from a(), so each subclass decides there how a null list counts.
     */
    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final long getItemId(int position) {
        return b(position);
    }

    @Override
    public final void onBindViewHolder(c1_2 holder, int position) {
        f(holder, position);
    }

    @Override
    public final c1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so each adapter builds one holder kind; the cast holds because
        // RecyclerView passes itself as the parent.
        return g((RecyclerView) parent);
    }
}
