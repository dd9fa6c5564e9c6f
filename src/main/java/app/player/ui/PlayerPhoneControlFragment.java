package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iptv.smarters.R;

import flix.pro.player.components.BrightnessSeekBar;

import app.BasePlayerFragment;

/**
 * Phone overlay with three bands that start hidden in initViews and are animated in once the view
 * exists.
 */
public class PlayerPhoneControlFragment extends BasePlayerFragment {

    // region Global Declaration
    public LinearLayout topLayout, middleLayout, bottomLayout;
    /**
     * Favorite flag, set before the view is shown so onViewCreated can pick the matching icon.
     */
    public boolean isFavorite = false;
    public ImageView favoriteButton;
    // endregion

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Super runs first so base setup is done before the layouts, assigned in initViews, are
        // animated.
        super.onViewCreated(view, savedInstanceState);
        // Animate top layout
        Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_start);
        // Each band starts its animation and then becomes visible; initViews left it GONE so
        // nothing shows before the animation.
        topLayout.startAnimation(slideDown);
        topLayout.setVisibility(View.VISIBLE);
        // Animate middle layout
        Animation fadeInStart = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_start);
        middleLayout.startAnimation(fadeInStart);
        middleLayout.setVisibility(View.VISIBLE);
        // Animate bottom layout
        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_start);
        bottomLayout.startAnimation(slideUp);
        bottomLayout.setVisibility(View.VISIBLE);
        // Set favorite image
        int favoriteRes = isFavorite ? R.drawable.player_favorite_on : R.drawable.player_favorite_off;
        // Same icon rule as the favorite click: player_favorite_on when favorited, player_favorite_off otherwise.
        favoriteButton.setImageResource(favoriteRes);
    }

    // region Override Methods
    @Override
    public final void initViews() {
        super.initViews();
        // Initialize controls
        topLayout = rootView.findViewById(R.id.top_lay);
        // Hidden here and revealed in onViewCreated, so the bands never appear without their entry animation.
        topLayout.setVisibility(View.GONE);
        middleLayout = rootView.findViewById(R.id.middle_actions_layout);
        middleLayout.setVisibility(View.GONE);
        bottomLayout = rootView.findViewById(R.id.bottom_lay);
        bottomLayout.setVisibility(View.GONE);

        // Set click listeners
        ((ImageView) rootView.findViewById(R.id.btn_close)).setOnClickListener(new ControlClickListener(this, 0));
        ((LinearLayout) rootView.findViewById(R.id.player_background)).setOnClickListener(new ControlClickListener(this, 1));
        // Kept as a field because the favorite click swaps its image.
        favoriteButton = rootView.findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(new ControlClickListener(this, 2));
        ((ImageView) rootView.findViewById(R.id.btn_search)).setOnClickListener(new ControlClickListener(this, 3));
    }

    /**
     * The brightness bar gets the host activity's window, so this needs an attached activity.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize view
        rootView = inflater.inflate(R.layout.fragment_player_phone_control, container);
        ((BrightnessSeekBar) rootView.findViewById(R.id.brightnessBar)).setWindow(getActivity().getWindow());
        // Set views
        initViews();
        // initViews runs before returning so every field used in onViewCreated is assigned.
        return rootView;
    }
    // endregion
}
