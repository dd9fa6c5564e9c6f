package app.player.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.iptv.smarters.R;

import app.adapters.FocusListener;
import app.adapters.MediaItemAdapter;
import app.handlers.ActivityActionCallback;
import app.BasePlayerFragment;
import app.input.KeyEventListener;

import flix.pro.player.apps.HorizontalGridView;

import java.util.List;

/**
 * Series TV overlay with an episode strip; seasonText, episodes and selectedIndex must be set
 * before the view is built.
 */
public class SeriesPlayerTvControlFragment extends BasePlayerFragment {

    // region Constant Declaration
    public static final int INITIAL_STATE = 0;
    // endregion

    // region Global Declaration
    public ConstraintLayout mainLayout, controlLayout;
    public ImageView dropDownIcon;
    public String seasonText = "";
    public HorizontalGridView episodeList;
    public List episodes;
    public boolean isExpanded = false;
    public MediaItemAdapter episodeAdapter;
    /**
     * Episode index passed to the adapter and scrolled to when the view is built.
     */
    public int selectedIndex;
    // endregion

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Animate control layout
        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_start);
        controlLayout.startAnimation(slideUp);
        controlLayout.setVisibility(View.VISIBLE);
    }

    // region Override Methods
    @Override
    public final void initKeyListener() {
        // Set key listener
        requireDialog().setOnKeyListener(new KeyEventListener(this, 2));
    }

    /**
     * Switches the panel between collapsed and expanded by moving the bottom guideline, animated
     * with ChangeBounds.
     */
    public final void setExpanded(Boolean isExpanded) {
        // Set expanded
        this.isExpanded = isExpanded;
        // Set constraints parameters
        ConstraintSet constraintSet = new ConstraintSet();
        // Copies the current constraints of mainLayout so only the guideline changes.
        constraintSet.clone(mainLayout);
        // Animate layout
        TransitionManager.beginDelayedTransition(mainLayout, new ChangeBounds());
        // Define bottom margin
        int bottomMargin = requireContext().getResources().getDimensionPixelSize(
                isExpanded ? R.dimen.size_150 : R.dimen.size_80
        );
        // The guideline gets a fixed pixel offset from the bottom, size_150 when expanded and
        // size_80 when collapsed.
        constraintSet.setGuidelineEnd(R.id.guide_line_bottom, bottomMargin);
        // Set constraint
        constraintSet.applyTo(mainLayout);
        // Set image up or down based on expanded value
        dropDownIcon.setRotation(isExpanded ? 180f : 0f);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize view
        rootView = inflater.inflate(R.layout.fragment_series_player_tv_control, container);
        // initViews runs before the series views are looked up, matching the other TV overlay.
        initViews();
        // Initialize views
        mainLayout = rootView.findViewById(R.id.main_lay);
        dropDownIcon = rootView.findViewById(R.id.image_drop_down);
        ((TextView) rootView.findViewById(R.id.txt_season)).setText(seasonText);
        controlLayout = rootView.findViewById(R.id.control_lay);
        // Episodes List
        episodeList = rootView.findViewById(R.id.episode_list);
        // Set on focus
        episodeList.setOnFocusChangeListener(new FocusListener(7, this));
        // No wrap-around: focus stops at the first and last episode.
        episodeList.setLoop(false);
        // Initialize adapter
        episodeAdapter = new MediaItemAdapter(getActivity(), title, selectedIndex, episodes, new ActivityActionCallback(this, 15));
        episodeList.setAdapter(episodeAdapter);
        // Scrolls the strip to the selected episode after the adapter is attached.
        episodeList.scrollToPosition(selectedIndex);
        // return
        return rootView;
    }

    /** ActivityActionCallback 15's name for the refresher it stops before the overlay closes. */
    public final Runnable hideRunnable = runnable;

    /** ActivityActionCallback 15's name for dismiss() (the library's dismissInternal(false, false)). */
    public final void setLoading(boolean allowStateLoss, boolean fromOnDismiss) {
        dismiss();
    }

    /**
     * An episode picked in the strip (ActivityActionCallback 15 marks it and dismisses) is played
     * once the overlay is gone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (episodeAdapter.selectedPosition != selectedIndex) {
            actionBridge.onEpisodePicked(episodeAdapter.selectedPosition);
        }
    }
    // endregion
}
