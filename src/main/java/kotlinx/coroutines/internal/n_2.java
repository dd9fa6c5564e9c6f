package kotlinx.coroutines.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The shrinker's outlines that the adapters call under this name: inflate a row, concatenate two values.
 */
public final class n_2 {

    private n_2() {
    }

    public static View f(ViewGroup parent, int id, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(id, root, attach);
    }

    public static String g(String a, Object b) {
        return a + b;
    }
}
