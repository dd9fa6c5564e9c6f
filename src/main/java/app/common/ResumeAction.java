package app.common;

import androidx.fragment.app.DialogFragment;

/**
 * What the live overlays' auto-hide count runs when it ends: 11 (LivePlayerPhoneControlFragment)
 * and 12 (LivePlayerTvControlFragment) close the overlay, the preview playing on.
 */
public final class ResumeAction implements Runnable {
    public final int type;
    public final DialogFragment fragment;

    public ResumeAction(int type, DialogFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Allowing state loss keeps a late run from throwing once the activity has saved its
        // state. type is not read.
        fragment.dismissAllowingStateLoss();
    }
}
