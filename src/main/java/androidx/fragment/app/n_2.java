/*
 * Routes the dialog's lifecycle through overridable hooks: onCreate, onCreateView and
 * onViewCreated are final and each passes its arguments unchanged to t, u or E. A subclass
 * therefore changes behaviour only through those hooks, while the other final helpers map
 * one-to-one onto framework calls.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


/**
 * DialogFragment under the shrunk member names ContactUsFragment uses: t = onCreate, u =
 * onCreateView, E = onViewCreated, j() = requireActivity, R() = full-screen style without a title,
 * O(false, false) = dismiss, S = show.
 */
public abstract class n_2 extends DialogFragment {

    public void t(Bundle savedInstanceState) {
        // Overrides of t must call super.t so DialogFragment's onCreate still runs; the fragment
        // framework throws if it is skipped.
        super.onCreate(savedInstanceState);
    }

    public abstract View u(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void E(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        t(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return u(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        E(view, savedInstanceState);
    }

    public final FragmentActivity j() {
        return requireActivity();
    }

    public final void R() {
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Both flags are ignored, so this always does a plain dismiss, never one allowing state loss.
     */
    public final void O(boolean allowStateLoss, boolean fromOnDismiss) {
        dismiss();
    }

    public final void S(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
