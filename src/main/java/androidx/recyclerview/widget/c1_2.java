package androidx.recyclerview.widget;

import android.view.View;

/**
 * RecyclerView.ViewHolder with its itemView also under the shrunk name {@code a}.
 */
public abstract class c1_2 extends RecyclerView.ViewHolder {
    public final View a;

    public c1_2(View itemView) {
        super(itemView);
        // a is the same view as itemView for the holder's whole life.
        a = itemView;
    }
}
