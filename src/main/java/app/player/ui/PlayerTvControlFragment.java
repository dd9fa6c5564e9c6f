package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;

import app.BasePlayerFragment;

/**
 * TV overlay: a single control band that slides up when the view is created.
 */
public class PlayerTvControlFragment extends BasePlayerFragment {

    // region Global Declaration
    public ConstraintLayout controlLayout;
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize view
        rootView = inflater.inflate(R.layout.fragment_player_tv_control, container);
        // initViews runs before controlLayout is looked up; onViewCreated later animates that
        // layout, so it must be assigned in onCreateView.
        initViews();
        // Initialize views
        controlLayout = rootView.findViewById(R.id.control_lay);
        return rootView;
    }
    // endregion
}
