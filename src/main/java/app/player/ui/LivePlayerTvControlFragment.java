/*
 * Runs the live-TV control overlay for TV devices, operated with a remote. It shows one bottom bar
 * of labelled ControlButtons plus repeat, previous, next and resolution controls. onCreateView
 * loads localized labels from AppSettings, binds the views, adds a PlayerListener when a player is
 * already set, and gives each control a TvControlClickListener carrying an action code.
 * onViewCreated slides the bar in, installs a KeyEventListener on the dialog, focuses the repeat
 * button and fills in channel, favourite, EPG and resolution info. The host can push new data
 * later through refreshViews and updatePrograms. Unlike the phone overlay, player may be null here
 * and the EPG text views are null-checked.
 */
package app.player.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.iptv.smarters.R;

import flix.pro.player.components.ControlButton;
import flix.pro.player.models.CatchUpEpg;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.WordModels;

import java.util.List;

import app.common.ResumeAction;
import app.settings.AppSettings;
import app.handlers.PlayerListener;
import app.input.KeyEventListener;
import com.google.android.exoplayer2.ExoPlayer;
import app.playback.PlaybackController;
import app.handlers.PlayerActionBridge;

public class LivePlayerTvControlFragment extends DialogFragment {
    /**
     * Holds the ResumeAction scheduled in onViewCreated until onDestroyView releases it.
     */
    public final PlaybackController subscriptions;
    public static final int DEFAULT_INDEX = 0;
    public PlayerActionBridge presenter;
    public ExoPlayer player;
    public EPGChannel currentChannel;
    public ImageView repeatButton;
    public ConstraintLayout bottomLayout;
    public TextView currentProgram;
    public TextView nextProgram;
    public TextView channelName;
    public ControlButton subtitleButton;
    public ControlButton audioButton;
    public ControlButton favoriteButton;
    public ControlButton epgButton;
    public ControlButton moviesButton;
    public ControlButton seriesButton;
    public ControlButton searchButton;
    /**
     * Local favourite flag, set from currentChannel in showChannelInfo and inverted by
     * TvControlClickListener on each favourite press.
     */
    public boolean isFavorite = false;
    public List epgList;
    public View rootView;
    public TextView resolutionText;
    /**
     * Stays null when no player was set at view creation; onDestroyView checks for that before
     * removing it.
     */
    public PlayerListener playerListener;
    /**
     * Created in onCreateView and used there only to fetch the localized button labels.
     */
    public AppSettings dataProvider;

    public LivePlayerTvControlFragment() {
        this.subscriptions = new PlaybackController(3);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_start);
        bottomLayout.startAnimation(slideUpAnimation);
        bottomLayout.setVisibility(View.VISIBLE);

        // Key events on the dialog go to KeyEventListener. Focus goes to the repeat button so
        // remote navigation starts from a known control.
        requireDialog().setOnKeyListener(new KeyEventListener(this, 1));
        repeatButton.requestFocus();

        showChannelInfo();

        // ResumeAction 12 is scheduled here and cancelled together with subscriptions in
        // onDestroyView.
        subscriptions.schedule(new ResumeAction(12, this));
    }

    /**
     * Does nothing when there is no channel. Otherwise it sets the title (channel 7 named Sports
     * gives "7.  Sports") and picks ic_heart or ic_favorite from the channel's flag. It then
     * redraws the EPG lines from epgList and, when the player reports a video size, shows it as
     * text such as "1920x1080". channelName and favoriteButton are not null-checked, so the view
     * must already exist.
     */
    public void showChannelInfo() {
        if (currentChannel != null) {
            isFavorite = currentChannel.is_favorite();
            String name = currentChannel.getNum() + ".  " + currentChannel.getName();
            channelName.setText(name);
            favoriteButton.setImage(isFavorite ? R.drawable.ic_heart : R.drawable.ic_favorite);
            showEpgInfo(epgList);

            // A width of 0 means the player knows no video size yet, so the label keeps its
            // earlier text rather than showing "0x0".
            if (player != null && player.getVideoSize().width != 0) {
                String text = player.getVideoSize().width + "x" + player.getVideoSize().height;
                resolutionText.setText(text);
            }
        }
    }

    /** LiveTvFragment's name for showChannelInfo, after it hands over a new channel and player. */
    public void refreshViews() {
        showChannelInfo();
    }

    /** LiveTvFragment's name for a new EPG list: kept for later views and shown now. */
    public void updatePrograms(List list) {
        epgList = list;
        showEpgInfo(list);
    }

    /**
     * Each text view is checked for null, so this may run before onCreateView has bound them. A
     * null or empty list clears both lines; a single entry updates only the current line and
     * leaves the next line as it was.
     */
    public void showEpgInfo(List epgList) {
        if (epgList == null || epgList.isEmpty()) {
            if (currentProgram != null) {
                currentProgram.setText("");
            }
            if (nextProgram != null) {
                nextProgram.setText("");
            }
            return;
        }

        CatchUpEpg firstProgram = (CatchUpEpg) epgList.get(0);
        if (currentProgram != null) {
            currentProgram.setText(firstProgram.getProgramStartInfo());
        }

        if (epgList.size() > 1) {
            CatchUpEpg secondProgram = (CatchUpEpg) epgList.get(1);
            if (nextProgram != null) {
                nextProgram.setText(secondProgram.getProgramStartInfo());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.PlayerOverlay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Words are read first because every ControlButton label below comes from them.
        dataProvider = new AppSettings(getContext());
        WordModels wordModels = dataProvider.getWords();
        rootView = inflater.inflate(R.layout.fragment_live_player_tv_control, container);

        channelName = rootView.findViewById(R.id.channel_name);
        channelName.setSelected(true);

        currentProgram = rootView.findViewById(R.id.txt_current_pro);
        currentProgram.setSelected(true);

        nextProgram = rootView.findViewById(R.id.txt_next_pro);
        nextProgram.setSelected(true);

        bottomLayout = rootView.findViewById(R.id.bottom_lay);

        resolutionText = rootView.findViewById(R.id.media_resolution);
        // The listener is added, and stored, only when a player was handed over before view
        // creation; a player set later gets no listener from this fragment.
        if (player != null) {
            player.addListener(playerListener = new PlayerListener(2, this));
        }

        ConstraintLayout middleActionsLayout = rootView.findViewById(R.id.middle_actions_layout);

        repeatButton = rootView.findViewById(R.id.image_repeat);
        repeatButton.setOnClickListener(new TvControlClickListener(this, 0));

        ImageView previousButton = rootView.findViewById(R.id.image_previous);
        previousButton.setOnClickListener(new TvControlClickListener(this, 2));

        ImageView nextButton = rootView.findViewById(R.id.image_next);
        nextButton.setOnClickListener(new TvControlClickListener(this, 3));

        epgButton = rootView.findViewById(R.id.btn_epg);
        // setName gives each ControlButton its localized label from WordModels; the resolution
        // button is the only one that gets none.
        epgButton.setName(wordModels.getEpg());

        epgButton.setOnClickListener(new TvControlClickListener(this, 4));

        moviesButton = rootView.findViewById(R.id.btn_movies);
        moviesButton.setName(wordModels.getMovies());
        moviesButton.setOnClickListener(new TvControlClickListener(this, 5));

        seriesButton = rootView.findViewById(R.id.btn_series);
        seriesButton.setName(wordModels.getSeries());
        seriesButton.setOnClickListener(new TvControlClickListener(this, 6));

        favoriteButton = rootView.findViewById(R.id.btn_favorite);
        favoriteButton.setName(wordModels.getFavorite());
        favoriteButton.setOnClickListener(new TvControlClickListener(this, 7));

        searchButton = rootView.findViewById(R.id.btn_search);
        searchButton.setName(wordModels.getSearch());
        searchButton.setOnClickListener(new TvControlClickListener(this, 8));

        subtitleButton = rootView.findViewById(R.id.btn_subtitle);
        subtitleButton.setName(wordModels.getSubtitle());
        subtitleButton.setOnClickListener(new TvControlClickListener(this, 9));

        audioButton = rootView.findViewById(R.id.btn_audio);
        audioButton.setName(wordModels.getAudio_track());
        audioButton.setOnClickListener(new TvControlClickListener(this, 10));

        ControlButton resolutionButton = rootView.findViewById(R.id.btn_resolution);
        // Resolution takes code 1 although it is wired last; TvControlClickListener decodes the
        // codes.
        resolutionButton.setOnClickListener(new TvControlClickListener(this, 1));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        subscriptions.release();
        // The listener is removed only if one was added, since player may have been null when the
        // view was created.
        if (player != null && playerListener != null) player.removeListener(playerListener);
        super.onDestroyView();
    }
}
