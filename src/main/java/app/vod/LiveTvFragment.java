/*
 * Drives a live-TV screen made of a category list, a channel list filtered by the chosen category
 * and a search text, a programme-guide panel, and an embedded player that can grow to fill the
 * layout. onCreateView restores the last category by its id and the last channel by its position,
 * and loadCategories and loadChannels refill the adapters from RealmHelper queries. A chosen
 * channel goes through selectChannel, which may stop at a PIN dialog, to playChannel. playChannel
 * swaps in a new LivePlayerFragment only when the stream URL changes, and calls showChannel to
 * schedule a delayed guide load. Guide data comes back through updatePrograms, which fills the
 * panel and any open control overlay. The index fields channelIndex, categoryIndex and
 * lastChannelIndex are shared by all these paths and are mostly range-checked with
 * IptvUtils.isValidIndex.
 */
package app.vod;

import app.core.ScreenRunnable;
import app.handlers.ActivityActionCallback;
import app.handlers.ChannelSelectCallback;
import app.handlers.ContextTask;
import app.handlers.PlayerActionBridge;

import app.adapters.CategoryAdapter;
import app.adapters.EpgAdapter;
import app.adapters.EpgChannelAdapter;

import app.dialogs.PinDialog;

import app.iptv.util.IptvUtils;

import app.player.ui.LivePlayerPhoneControlFragment;
import app.player.ui.LivePlayerTvControlFragment;

import app.core.UserDataTransaction;

import app.settings.AppSettings;

import database.RealmHelper;

import listeners.GridSelectionListener;

import gestures.GestureTouchListener;

import helpers.LazyLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.iptv.smarters.R;

import flix.pro.player.activities.CatchUpEpgActivity;
import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.components.Menu;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EPGChannel;
import flix.pro.player.models.SelectedChannel;
import flix.pro.player.models.WordModels;

import io.realm.RealmResults;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ExoPlayer;

import androidx.constraintlayout.widget.ConstraintSet;

public class LiveTvFragment extends BaseLiveFragment implements View.OnClickListener {
    /**
     * The URL last handed to the player, null before the first play. playChannel compares each new
     * URL with it, so choosing the channel already playing does not rebuild the player.
     */
    public String currentUrl;

    public LiveVerticalGridView categoryList, channelList;
    public EditText categorySearchInput;
    public EditText channelSearchInput;
    public ConstraintLayout surfaceLayout, mainLayout;
    public LinearLayout programsLayout;
    public View lineView;

    public TextView currentChannelText;
    public Menu favoriteButton, catchUpButton;
    public ListView epgList;

    public Context context;
    public AppSettings prefs;
    public WordModels words;
    public PlayerActionBridge playerHost;
    public LivePlayerFragment playerFragment;
    public LivePlayerTvControlFragment tvControlFragment;
    public LivePlayerPhoneControlFragment phoneControlFragment;

    // Read by ContentsActivity's D-pad routing: its navigation helper, the focused channel row
    // (ChannelSelectCallback records it), and the views of the category search, the preview and
    // the programme panel.
    public LazyLoader navigationHelper;
    public int channelPosition = DEFAULT_INDEX;
    public EditText categorySearch;
    public View playerPreview, programInfo;

    public CategoryAdapter categoryAdapter;
    public EpgAdapter epgAdapter;
    public EpgChannelAdapter channelAdapter;

    public int categoryIndex = DEFAULT_INDEX;
    public int categoryPosition = DEFAULT_INDEX;
    /**
     * Position in channels of the channel being played or about to be played. nextChannel and
     * previousChannel clamp it to the list, and other readers check it with isValidIndex.
     */
    public int channelIndex = DEFAULT_INDEX;
    /**
     * Index last passed to showChannel, where -1 means none, so the first call always runs.
     * selectCategory resets it because the same index then names a channel in a different list.
     */
    public int lastChannelIndex = -1;
    /**
     * True while the video fills the layout. Only setFullscreen sets it, and selectChannel,
     * playChannel, updatePrograms and showPlayerControls read it to decide whether the control
     * overlays are involved.
     */
    public boolean fullscreen = false;
    /**
     * Comes from the live_auto_play preference. When it is false, opening the screen highlights
     * the saved channel without playing it, unless the intent names a position.
     */
    public boolean autoPlay = true;

    /**
     * Both lists start empty so size checks work before the first query. loadCategories,
     * loadChannels and initCategoryView later replace them with query results, which the adapters
     * are cast to.
     */
    public AbstractList categories = new ArrayList();
    public AbstractList channels = new ArrayList();
    /**
     * Last guide list given to updatePrograms, null until then. A newly opened control overlay
     * receives it.
     */
    public List programs;
    /**
     * currentChannel is the channel whose name and guide the panel shows, set by showChannel.
     * selectedChannel is the one last chosen in selectChannel, and playChannel, the favourite icon
     * and catch-up all use it.
     */
    public EPGChannel currentChannel, selectedChannel;
    public CategoryModel selectedCategory;
    /**
     * categoryQuery filters loadCategories. searchQuery filters the channel queries, starts from
     * the intent's key extra and is cleared when another category is chosen. lastStreamId holds
     * the stream id of the last played channel.
     */
    public String categoryQuery = "", lastStreamId, searchQuery = "";

    /**
     * Set true at the end of onCreateView and false first thing in onDestroyView, so
     * updatePrograms drops guide results that arrive after the views are gone.
     */
    public boolean viewReady = false;

    /**
     * showChannel posts this with a delay. It is removed from handler on each new channel and
     * again in onDestroyView.
     */
    public final ScreenRunnable epgRunnable = new ScreenRunnable(22, this);
    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * fragment, so posted runnables run on that thread.
     */
    public final Handler handler = new Handler();

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    public final void onResume() {
        // Restarts playback that was left paused, for example by openCatchUp before it opens the
        // catch-up screen. The call is skipped when the player is already playing.
        super.onResume();
        if (playerFragment != null && playerFragment.player != null) {
            if (!(playerFragment.player.isPlaying())) playerFragment.player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the player is released, so a guide update that arrives during teardown is
        // ignored.
        viewReady = false;
        if (playerFragment != null) {
            playerFragment.releasePlayer();
        }
        // A null token removes every pending callback, including the delayed epgRunnable that
        // showChannel schedules.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live, container, false);
        context = getContext();

        prefs = new AppSettings(context);
        words = prefs.getWords();

        // A missing extra becomes an empty string, so the channel query gets an empty filter
        // rather than null.
        searchQuery = getActivity().getIntent().getStringExtra("key");
        if (searchQuery == null) searchQuery = "";

        autoPlay = prefs.preferences.getBoolean("live_auto_play", true);

        categorySearchInput = rootView.findViewById(R.id.categories_search_input);
        categorySearchInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        categorySearch = categorySearchInput;

        // ContentsActivity hands over its search box as channelSearchInput before the view is made.
        if (channelSearchInput != null) {
            channelSearchInput.addTextChangedListener(new SearchTextWatcher(this, 1));
        }

        mainLayout = rootView.findViewById(R.id.main_lay);

        favoriteButton = rootView.findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setName(words.getFavorite());

        catchUpButton = rootView.findViewById(R.id.btn_catch_up);
        catchUpButton.setOnClickListener(this);
        catchUpButton.setName(words.getCatch_up());

        categoryList = rootView.findViewById(R.id.category_list);
        TextView nameText = rootView.findViewById(R.id.txt_name);
        channelList = rootView.findViewById(R.id.channel_list);

        surfaceLayout = rootView.findViewById(R.id.ly_surface);
        surfaceLayout.setOnClickListener(this);
        playerPreview = surfaceLayout;

        programsLayout = rootView.findViewById(R.id.programs_lay);
        programInfo = programsLayout;
        lineView = rootView.findViewById(R.id.line_view2);

        currentChannelText = rootView.findViewById(R.id.txt_current_channel);
        currentChannelText.setSelected(true);
        epgList = rootView.findViewById(R.id.epg_list);
        epgAdapter = new EpgAdapter(context);
        epgList.setAdapter(epgAdapter);

        // The bridge handed to the control overlays as their presenter. It is built once for each
        // view.
        playerHost = new PlayerActionBridge(1, this);

        // The order matters: initCategoryView picks the category and loads its channels, and
        // initChannelView needs those channels to build its adapter and pick a channel.
        initCategoryView();
        initChannelView();

        viewReady = true;
        return rootView;
    }

    // ─── Setup helpers ────────────────────────────────────────────────────────

    private void initCategoryView() {
        categoryAdapter = new CategoryAdapter(context, categories, new ActivityActionCallback(this, 16));
        categoryList.setAdapter(categoryAdapter);
        // On Android TV the list runs as a one-column grid. On other devices it uses a one-column
        // GridLayoutManager and declares a fixed size, so content changes do not resize the view.
        if (IptvUtils.isAndroidTv(context)) {
            categoryList.setNumColumns(1);
        } else {
            categoryList.setLayoutManager(new GridLayoutManager(context, 1));
            categoryList.setHasFixedSize(true);
        }
        categoryList.setLoop(false);
        categoryList.setSelectedPosition(0);
        categoryList.setPreserveFocusAfterLayout(true);
        categoryList.setOnChildViewHolderSelectedListener(new GridSelectionListener(2, this));

        loadCategories();

        // The saved category id is mapped back to a position in the freshly loaded list, because
        // positions can shift between sessions. A live result of the search screen sends its own
        // category ("2000" all, "3000" favourites), listed newest first as the search lists it.
        String searchCategory = getActivity().getIntent().getStringExtra("category_id");
        // If this yields no valid index, the check below leaves selectedCategory null and channels
        // empty, so the channel list shows nothing.
        categoryIndex = IptvUtils.indexOfCategory(searchCategory != null ? searchCategory : prefs.getString("live_selected_category_id"), categories);
        focusCategory(false);

        if (IptvUtils.isValidIndex(categories.size(), categoryIndex)) {
            selectedCategory = (CategoryModel) categories.get(categoryIndex);
            channels = RealmHelper.getChannels(context, selectedCategory.getId(), searchQuery, searchCategory != null ? "added" : IptvUtils.getLiveChannelSortKey(context));
        }
    }

    private void initChannelView() {
        // Built after initCategoryView, so the adapter wraps the channel list that method loaded.
        channelAdapter = new EpgChannelAdapter(context, channels, new ChannelSelectCallback(2, this));
        channelList.setAdapter(channelAdapter);
        if (IptvUtils.isAndroidTv(context)) {
            channelList.setNumColumns(1);
        } else {
            channelList.setLayoutManager(new GridLayoutManager(context, 1));
            channelList.setHasFixedSize(true);
        }
        channelList.setLoop(false);
        channelList.setPreserveFocusAfterLayout(true);
        channelList.setOnChildViewHolderSelectedListener(new GridSelectionListener());
        // The restored position, or the search result's, is applied to whatever channel list the
        // category gave. selectChannel and focusChannel check it against the list size before using it.
        channelIndex = getActivity().getIntent().getIntExtra("position", prefs.getInt("selected_live_channel_pos"));

        // With an empty list nothing is selected or scrolled, and the player stays empty. A chosen
        // search result plays.
        if (!channels.isEmpty()) {
            if (autoPlay || getActivity().getIntent().hasExtra("position")) {
                selectChannel(channelIndex);
            }
            // The row is highlighted and scrolled to even when autoplay is off, so the saved
            // channel is in view.
            channelAdapter.setSelection(channelIndex, true);
            channelList.smoothScrollToPosition(channelIndex);
        }

        finishSetup();
    }

    /**
     * Re-queries the categories with categoryQuery and pushes the result into the adapter.
     * selectChannel and toggleFavorite call it after their user-data transactions, so the category
     * list follows those changes.
     */
    public final void loadCategories() {
        categories = RealmHelper.getCategories(context, "live_category", categoryQuery);
        // The adapter reads items directly, so the field and the adapter are replaced together.
        // The cast expects RealmHelper to return RealmResults.
        categoryAdapter.items = (RealmResults) categories;
        categoryAdapter.refresh();
    }

    /**
     * Does nothing before a category is chosen. Unlike the first load, it always uses the user's
     * sort key, even for a category opened from search.
     */
    public final void loadChannels() {
        if (selectedCategory == null) return;
        channels = RealmHelper.getChannels(context, selectedCategory.getId(), searchQuery, IptvUtils.getLiveChannelSortKey(context));
        channelAdapter.items = (RealmResults) channels;
        channelAdapter.refresh();
    }

    // ─── Category navigation ──────────────────────────────────────────────────

    public final void focusCategory(boolean scroll) {
        if (IptvUtils.isValidIndex(categories.size(), categoryIndex)) {
            categoryAdapter.setSelection(categoryIndex, scroll);
            categoryList.smoothScrollToPosition(categoryIndex);
        }
    }

    /**
     * Switching category starts the channel list over, with channel 0, no shown channel and an
     * empty search. It plays nothing; the first channel is only focused. The position is not
     * range-checked here, so callers must pass a position taken from the category list.
     */
    public final void selectCategory(final int position) {
        categoryIndex = position;
        lastChannelIndex = -1;

        selectedCategory = (CategoryModel) categories.get(categoryIndex);
        channelIndex = 0;
        searchQuery = "";
        // Clearing the box keeps it in step with searchQuery, which the query below uses.
        channelSearchInput.setText("");
        loadChannels();
        if (!channels.isEmpty()) focusChannel();
    }

    /**
     * When channelIndex is out of range, for example index 0 in an empty category, focus goes to
     * the category list instead.
     */
    public final void focusChannel() {
        if (IptvUtils.isValidIndex(channels.size(), channelIndex)) {
            channelAdapter.setSelection(channelIndex, true);
            channelList.setSelectedPosition(channelIndex);
            channelList.smoothScrollToPosition(channelIndex);
        } else {
            focusCategory(true);
        }
    }

    // ─── Channel navigation ───────────────────────────────────────────────────

    public final void showChannel(int index) {
        if (lastChannelIndex == index) return;
        if (prefs.isPlaylistLogin()) return;

        // The index is recorded before the range check, so an out-of-range index also blocks
        // repeats of itself.
        lastChannelIndex = index;
        if (IptvUtils.isValidIndex(channels.size(), lastChannelIndex)) {
            EPGChannel epgChannel = (EPGChannel) channels.get(lastChannelIndex);
            // The reference check skips the reset when this same object is already on the panel.
            if (currentChannel == null || currentChannel != epgChannel) {
                currentChannel = epgChannel;
                String name = epgChannel.getNum() + ".  " + epgChannel.getName();
                currentChannelText.setText(name);

                // Clear the EPG list and reschedule the delayed update
                epgAdapter.epgList = new ArrayList();
                epgAdapter.notifyDataSetChanged();
                handler.removeCallbacks(epgRunnable);
                // Debounces EPG loading while the user scrolls: only the last channel reached
                // within 500 ms triggers epgRunnable.
                handler.postDelayed(epgRunnable, 500);
            }
        }
    }

    /**
     * Moves to the next channel and plays it, stopping at the end. With 5 channels and
     * channelIndex 4, the index stays 4 and selectChannel runs again; playChannel then leaves the
     * player alone because the URL has not changed.
     */
    public final void nextChannel() {
        if (channelIndex < channels.size() - 1) {
            channelIndex++;
        }
        selectChannel(channelIndex);
        channelList.setSelectedPosition(channelIndex);
        // On non-TV devices the list is also scrolled explicitly; on TV, setSelectedPosition alone
        // moves it.
        if (IptvUtils.isNotAndroidTv(context)) {
            channelList.scrollToPosition(channelIndex);
        }
    }

    /**
     * Mirror of nextChannel, clamped at index 0 instead of the last index.
     */
    public final void previousChannel() {
        if (channelIndex > 0) {
            channelIndex = channelIndex - 1;
        }
        selectChannel(channelIndex);
        channelList.setSelectedPosition(channelIndex);
        if (IptvUtils.isNotAndroidTv(context)) {
            channelList.scrollToPosition(channelIndex);
        }
    }

    /**
     * Chooses the channel at index. For an adult channel while a reserved category is selected, it
     * shows a PinDialog and plays nothing itself; otherwise it plays the channel. A channel counts
     * as adult when its own name or its own category's name contains an adult keyword. That
     * category is looked up by the channel's category id, which need not be selectedCategory.
     */
    public final void selectChannel(int index) {
        channelIndex = index;
        if (IptvUtils.isValidIndex(channels.size(), channelIndex)) {
            final EPGChannel epgChannel = (EPGChannel) channels.get(channelIndex);
            selectedChannel = epgChannel;
            CategoryModel category = RealmHelper.findCategory(context, "live_category", epgChannel.getCategory_id());
            boolean isAdult = IptvUtils.containsAdultKeyword(selectedChannel.getName())
                    || (category != null && IptvUtils.containsAdultKeyword(category.getName()));
            // An adult channel outside the reserved categories plays without a PIN.
            boolean isPinDialog = IptvUtils.isReservedId(selectedCategory.getId()) && isAdult;
            if (isPinDialog) {
                PinDialog pinDialog = new PinDialog(context,
                        new LiveFragmentCallback(this));
                pinDialog.show();
            } else {
                // Only non-adult channels get the kind-5 user-data transaction for their stream
                // id, followed by a category reload. The shared RealmHelper instance is refreshed
                // before each such call.
                if (!isAdult) {
                    (RealmHelper.instance = RealmHelper.getInstance(context))
                            .L(new UserDataTransaction(5, context, epgChannel.getStream_id()));
                    loadCategories();
                }
                playChannel();
            }
            // In fullscreen this calls showPlayerControls, which removes an overlay that is
            // already showing and otherwise opens a new one.
            if (fullscreen) showPlayerControls();
        }
    }

    /**
     * Saves the position and the category for the next launch, then builds the stream URL and
     * replaces the player only when that URL differs from the one playing.
     */
    public final void playChannel() {
        if (selectedChannel == null) return;
        prefs.saveInt(channelIndex, "selected_live_channel_pos");
        prefs.putString("live_selected_category_id", selectedCategory.getId());

        lastStreamId = selectedChannel.getStream_id();
        int icon = selectedChannel.is_favorite() ?
                R.drawable.ic_heart : R.drawable.ic_favorite;
        favoriteButton.setImage(icon);

        String url = currentUrl;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF", 0);
        boolean isM3u = false;
        // getBoolean throws ClassCastException when is_m3u was stored with another type, and isM3u
        // stays false in that case.
        try {
            isM3u = sharedPreferences.getBoolean("is_m3u", false);
        } catch (Exception ignored) {
            // fall back to the non-M3U stream URL
        }
        // M3U playlists carry their own stream URL
        if (isM3u) {
            currentUrl = selectedChannel.getUrl();
        } else {
            currentUrl = IptvUtils.buildStreamUrl(context, "live",
                    selectedChannel.getStream_id(), "ts");
        }
        // Example: choosing the channel already playing builds the same URL, so the player and the
        // guide panel are left untouched. A first play, where url is null, or a different URL
        // rebuilds both.
        if (url == null || !url.equals(currentUrl)) {
            showChannel(channelIndex);

            ArrayList mediaItems = new ArrayList();
            // The MIME type is inferred from the URI, so the player can choose a matching source.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(currentUrl)));
            MediaItem.Builder itemBuilder = new MediaItem.Builder();
            itemBuilder.setUri(Uri.parse(currentUrl));
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.setTitle(selectedChannel.getName());
            itemBuilder.setMediaMetadata(metadataBuilder.build());
            // Example: a URL ending in .m3u8 is inferred as HLS and gets the HLS MIME type. A .ts
            // stream matches no adaptive type, so the MIME type is null and the player treats it
            // as a progressive stream.
            itemBuilder.setMimeType(mimeType);
            mediaItems.add(itemBuilder.build());

            // A fresh fragment is made for each stream, and replace drops the previous one. commit
            // is asynchronous, so the new fragment attaches only when the transaction runs.
            playerFragment = new LivePlayerFragment();
            playerFragment.mediaItems = mediaItems;
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.exo_fragment, playerFragment, null);
            fragmentTransaction.commit();

            // Only the TV overlay is rebound to the new fragment's player here. Its guide is
            // cleared until updatePrograms delivers the new list.
            if (fullscreen && tvControlFragment != null && tvControlFragment.isAdded()) {
                ExoPlayer player = playerFragment.player;
                tvControlFragment.presenter = playerHost;
                tvControlFragment.player = player;
                tvControlFragment.currentChannel = selectedChannel;
                tvControlFragment.epgList = null;
                tvControlFragment.refreshViews();
            }
        }
    }

    // ─── EPG ──────────────────────────────────────────────────────────────────

    public final void updatePrograms(final List list) {
        if (!viewReady) return;
        programs = list;
        if (currentChannel != null) {
            String name = currentChannel.getNum() + ".  " + currentChannel.getName();
            currentChannelText.setText(name);
        }
        if (fullscreen) {
            if (tvControlFragment != null) {
                tvControlFragment.updatePrograms(list);
            } else if (phoneControlFragment != null) {
                phoneControlFragment.updatePrograms(list);
            }
        }
        epgAdapter.epgList = list;
        epgAdapter.notifyDataSetChanged();
    }

    // ─── Player controls ──────────────────────────────────────────────────────

    public final void showPlayerControls() {
        // Nothing happens without a chosen channel, fullscreen mode and a player fragment.
        if (selectedChannel == null || !fullscreen || playerFragment == null) return;
        // a channel just switched has its player fragment still queued: it builds its player first
        getActivity().getSupportFragmentManager().executePendingTransactions();
        // On both device kinds each call toggles the overlay. One found by its tag is removed;
        // otherwise a new overlay gets the selected channel, the current guide and the player, and
        // is shown under that tag.
        if (IptvUtils.isAndroidTv(context)) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment f = fragmentManager.findFragmentByTag("fragment_live_video_player_tv_control");
            if (f != null) {
                fragmentTransaction.remove(f);
                fragmentTransaction.commit();
            } else {
                EPGChannel epgChannel = selectedChannel;
                List list = programs;
                ExoPlayer player = playerFragment.player;
                final PlayerActionBridge playerActionBridge = playerHost;
                final LivePlayerTvControlFragment livePlayerTvControlFragment = new LivePlayerTvControlFragment();
                livePlayerTvControlFragment.presenter = playerActionBridge;
                livePlayerTvControlFragment.currentChannel = epgChannel;
                livePlayerTvControlFragment.epgList = list;
                livePlayerTvControlFragment.player = player;
                // Kept in a field so playChannel and updatePrograms can reach the overlay later.
                tvControlFragment = livePlayerTvControlFragment;
                livePlayerTvControlFragment.show(fragmentManager, "fragment_live_video_player_tv_control");
            }
        } else {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment f = fragmentManager.findFragmentByTag("fragment_live_video_player_phone_control");
            if (f != null) {
                fragmentTransaction.remove(f);
                fragmentTransaction.commit();
            } else {
                EPGChannel epgChannel = selectedChannel;
                List list = programs;
                ExoPlayer player = playerFragment.player;
                final PlayerActionBridge playerActionBridge = playerHost;
                final LivePlayerPhoneControlFragment livePlayerPhoneControlFragment = new LivePlayerPhoneControlFragment();
                livePlayerPhoneControlFragment.presenter = playerActionBridge;
                livePlayerPhoneControlFragment.currentChannel = epgChannel;
                livePlayerPhoneControlFragment.epgList = list;
                livePlayerPhoneControlFragment.player = player;
                // Kept in a field so updatePrograms can pass guide lists to the phone overlay.
                phoneControlFragment = livePlayerPhoneControlFragment;
                livePlayerPhoneControlFragment.show(fragmentManager, "fragment_live_video_player_phone_control");
            }
        }
    }

    /**
     * Ignored until a player fragment exists. Three guidelines resize the video. Fullscreen sets
     * left and top to 0 and bottom to 1, so the video spans the layout. Windowed mode starts the
     * video 62% across and places it between 14% and 58% down.
     */
    public final void setFullscreen(boolean fullscreen) {
        if (playerFragment == null) return;
        this.fullscreen = fullscreen;

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mainLayout);

        if (IptvUtils.isNotAndroidTv(context)) {
            // Only non-TV devices animate the change of bounds.
            TransitionManager.beginDelayedTransition(mainLayout, new ChangeBounds());
        }

        constraintSet.setGuidelinePercent(R.id.video_left, fullscreen ? 0.0f : 0.62f);
        constraintSet.setGuidelinePercent(R.id.video_top, fullscreen ? 0.0f : 0.14f);
        constraintSet.setGuidelinePercent(R.id.video_bottom, fullscreen ? 1.0f : 0.58f);

        constraintSet.applyTo(mainLayout);

        // Windowed mode uses 10 dp of padding converted to pixels, so at display density 2.0 it is
        // 20 px. Fullscreen uses none.
        int paddingDimension = fullscreen ? 0 : (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        lineView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        programsLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        surfaceLayout.setPadding(paddingDimension, paddingDimension, paddingDimension, paddingDimension);

        if (fullscreen) {
            // In fullscreen, gestures on the video go to a LiveFragmentCallback, and the surface
            // takes focus.
            surfaceLayout.setOnTouchListener(
                    new GestureTouchListener(context, new LiveFragmentCallback(this)));
            surfaceLayout.requestFocus();
        } else {
            // Leaving fullscreen hands focus back to the channel list, or to the categories when
            // the index is out of range.
            focusChannel();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_catch_up:
                openCatchUp();
                return;
            case R.id.btn_favorite:
                toggleFavorite(channelIndex);
                return;
            // The first click on the surface enters fullscreen; later clicks toggle the control
            // overlay.
            case R.id.ly_surface:
                if (!fullscreen) {
                    setFullscreen(true);
                } else {
                    showPlayerControls();
                }
                return;
            default:
        }
    }

    /**
     * The parameter shadows the field, and onClick passes the field's value. The icon is read from
     * the channel after the kind-1 transaction, so it shows the favourite state that call left.
     * The rows and categories are refreshed afterwards so their favourite marks follow.
     */
    public final void toggleFavorite(int channelIndex) {
        if (IptvUtils.isValidIndex(channels.size(), channelIndex)) {
            EPGChannel epgChannel = (EPGChannel) channels.get(channelIndex);
            (RealmHelper.instance = RealmHelper.getInstance(context))
                    .L(new UserDataTransaction(1, context, epgChannel.getStream_id()));
            int icon = epgChannel.is_favorite()
                    ? R.drawable.ic_heart : R.drawable.ic_favorite;
            favoriteButton.setImage(icon);
            channelAdapter.refresh();
            (RealmHelper.instance = RealmHelper.getInstance(context)).L(new ContextTask(2, context));
            loadCategories();
        }
    }

    /**
     * Pauses the player instead of releasing it, so onResume can restart it on return. The chosen
     * channel reaches the catch-up screen through the saved preferences, since the intent carries
     * no extras.
     */
    public final void openCatchUp() {
        if (selectedChannel == null) return;
        if (playerFragment != null) {
            ExoPlayer player = playerFragment.player;
            if (player != null) player.setPlayWhenReady(false);
        }
        // The channel number is passed as text, and the fifth field is left empty.
        prefs.saveSelectedChannel(new SelectedChannel(
                selectedChannel.getStream_id(),
                selectedChannel.getStream_icon(),
                selectedChannel.getName(),
                String.valueOf(selectedChannel.getNum()),
                "",
                selectedChannel.getId()
        ));
        startActivity(new Intent(context, CatchUpEpgActivity.class));
    }

    // ─── Constants ────────────────────────────────────────────────────────────

    public static final int DEFAULT_INDEX = 0;
}
