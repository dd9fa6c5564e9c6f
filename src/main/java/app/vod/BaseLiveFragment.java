package app.vod;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the three content tabs that ContentsActivity swaps in (live TV, movies, series).
 */
public class BaseLiveFragment extends Fragment {
    /** The inflated layout. */
    public View rootView;
    /** The hosting screen, which ContentsActivity's sort dialogs are shown on. */
    public FragmentActivity hostActivity;

    /** Called at the end of onCreateView, once the views are bound. */
    public void finishSetup() {
        // Read once here. It stays null if the fragment is not yet attached when this runs.
        hostActivity = getActivity();
    }
}
