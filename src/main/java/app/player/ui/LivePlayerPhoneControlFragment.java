/*
 * Runs a no-title overlay dialog of live-TV controls for phones, drawn over the player.
 * onCreateView inflates the layout, hides the top, middle and bottom bars, adds a PlayerListener
 * to the player and gives each control a PhoneControlClickListener carrying its own action code.
 * onViewCreated then animates the bars in, fills in the channel name, logo and favourite icon, and
 * shows the first two EPG entries. Clicks run through PhoneControlClickListener, which reads and
 * changes this fragment's public fields (player, presenter, playButton, favoriteButton,
 * isFavorite). onDestroyView releases the scheduled work and removes the listener that
 * onCreateView added.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.iptv.smarters.R;

import flix.pro.player.components.BrightnessSeekBar;
import flix.pro.player.models.CatchUpEpg;
import flix.pro.player.models.EPGChannel;

import java.util.List;

import app.common.ResumeAction;
import app.handlers.PlayerListener;
import com.google.android.exoplayer2.ExoPlayer;
import app.playback.PlaybackController;
import app.handlers.PlayerActionBridge;

/**
 * Overlay controls for live TV on phones; player, presenter, currentChannel and epgList must be
 * set before the view is created, because onCreateView uses player without a null check.
 */
public class LivePlayerPhoneControlFragment extends DialogFragment {
    public final PlaybackController subscriptions;
    public static final int DEFAULT_INDEX = 0;
    public ExoPlayer player;
    public EPGChannel currentChannel;
    /**
     * Raw list whose items are cast to CatchUpEpg in showEpgInfo; entry 0 is shown as the current
     * program and entry 1 as the next.
     */
    public List epgList;
    /**
     * Receives the control actions from PhoneControlClickListener, which calls it without a null
     * check, so it must be set before any button is tapped.
     */
    public PlayerActionBridge presenter;
    public TextView channelName;
    public TextView currentProgram;
    public TextView nextProgram;
    public ImageView channelLogo;
    public LinearLayout middleLayout;
    public LinearLayout bottomLayout;
    public LinearLayout topLayout;
    public View rootView;
    public ImageView playButton;
    public ImageView favoriteButton;
    /**
     * Local copy of the channel's favourite flag: read from currentChannel in onViewCreated, then
     * inverted on each favourite tap without rereading the channel.
     */
    public boolean isFavorite = false;
    public TextView resolutionText;
    /**
     * Stored so that onDestroyView removes the same listener instance that onCreateView added.
     */
    public PlayerListener playerListener;

    public LivePlayerPhoneControlFragment() {
        // Holds scheduled work for this overlay; it is cancelled in onDestroyView so that nothing
        // runs after the view is destroyed.
        this.subscriptions = new PlaybackController(3);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The three bars start GONE in onCreateView and are revealed here with their animations once the view
        // exists.
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_start);
        topLayout.startAnimation(slideDownAnimation);
        topLayout.setVisibility(View.VISIBLE);

        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_start);
        middleLayout.startAnimation(fadeInAnimation);
        middleLayout.setVisibility(View.VISIBLE);

        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_start);
        bottomLayout.startAnimation(slideUpAnimation);
        bottomLayout.setVisibility(View.VISIBLE);

        if (currentChannel != null) {
            // The title joins number and name with a dot and two spaces, so channel 12 named News
            // shows as "12.  News".
            isFavorite = currentChannel.is_favorite();
            String text = currentChannel.getNum() + ".  " + currentChannel.getName();
            channelName.setText(text);

            RequestBuilder requestBuilder;
            // A null or empty stream icon falls back to the launcher mipmap, so the logo view gets
            // an image either way.
            if (currentChannel.getStream_icon() != null && !currentChannel.getStream_icon().isEmpty()) {
                requestBuilder = (RequestBuilder) Glide.with(this).load(currentChannel.getStream_icon()).fitCenter();
            } else {
                requestBuilder = Glide.with(this).load(Integer.valueOf(R.mipmap.ic_launcher));
            }
            requestBuilder.into(channelLogo);
        }

        // Runs even without a channel; isFavorite then keeps its current value, which is false on
        // a new fragment.
        favoriteButton.setImageResource(isFavorite ? R.drawable.player_favorite_on : R.drawable.player_favorite_off);

        // Shows the list that was set before the view existed; lists that arrive later come in
        // through updatePrograms.
        showEpgInfo(epgList);

        // Schedules ResumeAction 11 against this fragment; it is cancelled together with
        // subscriptions in onDestroyView.
        subscriptions.schedule(new ResumeAction(11, this));
    }

    /** LiveTvFragment's name for a new EPG list: kept for later views and shown now. */
    public void updatePrograms(List list) {
        epgList = list;
        showEpgInfo(list);
    }

    /**
     * Writes the start info of entry 0 to currentProgram and of entry 1 to nextProgram. With
     * exactly one entry, nextProgram keeps its old text; a null or empty list clears both lines.
     * The text views are not null-checked, so this needs the view to be created, and every entry
     * must be a CatchUpEpg or the cast throws.
     */
    public void showEpgInfo(List list) {
        if (list != null && list.size() > 0) {
            CatchUpEpg firstProgram = (CatchUpEpg) list.get(0);
            currentProgram.setText(firstProgram.getProgramStartInfo());
            if (list.size() > 1) {
                CatchUpEpg secondProgram = (CatchUpEpg) list.get(1);
                nextProgram.setText(secondProgram.getProgramStartInfo());
            }
        } else {
            currentProgram.setText("");
            nextProgram.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the overlay has no title
        // and uses PlayerOverlay.
        setStyle(STYLE_NO_TITLE, R.style.PlayerOverlay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_live_player_phone_control, container);
        BrightnessSeekBar brightnessBar = rootView.findViewById(R.id.brightnessBar);
        // The brightness bar is given the hosting activity's window, not the dialog's.
        brightnessBar.setWindow(getActivity().getWindow());
        View view = rootView;
        ImageView closeButton = view.findViewById(R.id.btn_close);
        // Each control gets its own listener with a fixed code that
        // PhoneControlClickListener.onClick decodes; a tap on the background (code 2) only
        // dismisses the overlay.
        closeButton.setOnClickListener(new PhoneControlClickListener(this, 0));

        ConstraintLayout backgroundLayout = view.findViewById(R.id.player_background);
        backgroundLayout.setOnClickListener(new PhoneControlClickListener(this, 2));

        ImageView nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new PhoneControlClickListener(this, 3));

        ImageView previousButton = view.findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(new PhoneControlClickListener(this, 4));

        channelLogo = view.findViewById(R.id.channel_logo);

        channelName = view.findViewById(R.id.channel_name);
        // setSelected(true) lets a marquee-ellipsized text view scroll long text; it has an effect
        // only where the layout uses marquee.
        channelName.setSelected(true);
        currentProgram = view.findViewById(R.id.txt_current_pro);
        currentProgram.setSelected(true);
        nextProgram = view.findViewById(R.id.txt_next_pro);
        nextProgram.setSelected(true);

        resolutionText = view.findViewById(R.id.media_resolution);

        // This is the unconditional use of player that the class note refers to. The new listener
        // is stored at the same time so it can be removed later.
        player.addListener(playerListener = new PlayerListener(1, this));

        topLayout = view.findViewById(R.id.top_lay);
        // The bars start hidden so that the animations in onViewCreated reveal them from nothing.
        topLayout.setVisibility(View.GONE);

        middleLayout = view.findViewById(R.id.middle_actions_layout);
        middleLayout.setVisibility(View.GONE);

        bottomLayout = view.findViewById(R.id.bottom_lay);
        bottomLayout.setVisibility(View.GONE);

        ImageView epgButton = view.findViewById(R.id.btn_epg);
        epgButton.setOnClickListener(new PhoneControlClickListener(this, 5));

        favoriteButton = view.findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(new PhoneControlClickListener(this, 6));
        ImageView searchButton = view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new PhoneControlClickListener(this, 7));

        ImageView subtitleButton = view.findViewById(R.id.btn_subtitle);
        subtitleButton.setOnClickListener(new PhoneControlClickListener(this, 8));

        ImageView audioButton = view.findViewById(R.id.btn_audio);
        audioButton.setOnClickListener(new PhoneControlClickListener(this, 9));

        ImageView resolutionButton = view.findViewById(R.id.btn_resolution);
        resolutionButton.setOnClickListener(new PhoneControlClickListener(this, 10));

        playButton = view.findViewById(R.id.btn_play);
        playButton.setOnClickListener(new PhoneControlClickListener(this, 1));
        // The play button is activated while playback is paused: isPlaying false gives activated
        // true.
        if (player != null) {
            playButton.setActivated(!player.isPlaying());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels the scheduled ResumeAction first, then unhooks the player listener so the player
        // no longer calls into the destroyed views. Like onCreateView, this dereferences player
        // without a check.
        subscriptions.release();
        player.removeListener(playerListener);
        super.onDestroyView();
    }
}
