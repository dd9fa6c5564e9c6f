/*
 * Hosts the main browsing screen: a side menu of live TV, movies, series and settings, a title, a
 * shared search field and one content fragment swapped in by selectMenu. Every content fragment
 * receives the same search input and LazyLoader, and the activity keeps a reference to the latest
 * fragment of each kind. dispatchKeyEvent routes D-pad, colour and media keys by the selected
 * menu. It reads focus and position fields straight from that fragment to move focus between
 * categories, lists, grids, search boxes and menu buttons. Menu clicks call selectMenu, settings
 * opens SettingsActivity, and back closes the screen.
 */
package flix.pro.player.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.adapters.CatchupAdapter;
import adapters.SeriesAdapter;

import app.base.BaseActivity;

import com.iptv.smarters.R;

import app.dialogs.SortDialog;

import app.vod.BaseLiveFragment;
import app.vod.LivePlayerFragment;
import app.vod.LiveTvFragment;
import app.vod.MovieFragment;
import app.vod.MovieSortListener;
import app.vod.SeriesFragment;
import app.vod.SeriesSortListener;

import helpers.LazyLoader;

import app.iptv.util.IptvUtils;

import com.google.android.exoplayer2.ExoPlayer;

public class ContentsActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_MENU = 0;

    /**
     * Holds the view id of the active menu button; it is 0 before the first selection, so the
     * first selectMenu call with a nonzero id builds a fragment.
     */
    public int selectedMenu = 0;

    public ImageView liveMenuButton;
    public ImageView settingsMenuButton;
    public ImageView backButton;
    public TextView titleText;
    public EditText searchInput;
    public LazyLoader navigationHelper;

    public LiveTvFragment liveFragment;
    public MovieFragment movieFragment;
    public SeriesFragment seriesFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);
        IptvUtils.enableFullScreen(this);
        applyTheme();

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        titleText = findViewById(R.id.txt_title);

        liveMenuButton = findViewById(R.id.menu_live);
        liveMenuButton.setOnClickListener(this);

        ImageView movieMenuButton = findViewById(R.id.menu_movie);
        movieMenuButton.setOnClickListener(this);

        ImageView seriesMenuButton = findViewById(R.id.menu_series);
        seriesMenuButton.setOnClickListener(this);

        settingsMenuButton = findViewById(R.id.menu_settings);
        settingsMenuButton.setOnClickListener(this);

        searchInput = findViewById(R.id.search_input);
        searchInput.setHint(strings.getSearch());

        // The loader is given this activity, and the key handling later casts its owner field back
        // to ContentsActivity to reach the search input and menu buttons.
        navigationHelper = new LazyLoader(17, this);

        // Without a selected_menu extra the screen opens on live TV.
        int selectedMenuId = this.getIntent().getIntExtra("selected_menu", R.id.menu_live);
        selectMenu(selectedMenuId);
    }

    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace is committed without addToBackStack, so Back never steps between content
        // fragments and is left to the activity's key handling.
        fragmentTransaction.replace(R.id.contents_fragment, fragment, null);
        fragmentTransaction.commit();

    }

    public final void selectMenu(int menuId) {
        // Choosing the menu already shown does nothing, so clicking the same button again keeps
        // the current fragment.
        if (selectedMenu != menuId) {
            selectedMenu = menuId;
            if (liveFragment != null) {
                // Leaving live TV calls releasePlayer on the live fragment's player fragment
                // before the live fragment is replaced.
                if (menuId != R.id.menu_live) {
                    if (liveFragment.playerFragment != null) {
                        liveFragment.playerFragment.releasePlayer();
                    }
                }
            }
            BaseLiveFragment selectedFragment = null;
            // Any id other than movies or series, including an unexpected one from the intent
            // extra, falls to live TV. Each call creates a new fragment and overwrites the
            // matching field.
            if (menuId != R.id.menu_movie) {
                if (menuId != R.id.menu_series) {
                    titleText.setText(strings.getLive_tv());
                    EditText editText = searchInput;
                    LazyLoader navigationHelper = this.navigationHelper;
                    LiveTvFragment liveTvFragment = new LiveTvFragment();
                    // The live fragment gets the search input as its channel search and the loader
                    // as its navigation helper; the movie and series fragments get the same two
                    // objects as searchInput and dataLoader.
                    liveTvFragment.channelSearchInput = editText;
                    liveTvFragment.navigationHelper = navigationHelper;
                    liveFragment = liveTvFragment;
                    selectedFragment = liveTvFragment;
                } else {
                    titleText.setText(strings.getSeries());
                    EditText editText2 = searchInput;
                    LazyLoader navigationHelper2 = this.navigationHelper;
                    SeriesFragment seriesFragment = new SeriesFragment();
                    seriesFragment.searchInput = editText2;
                    seriesFragment.dataLoader = navigationHelper2;
                    this.seriesFragment = seriesFragment;
                    selectedFragment = seriesFragment;
                }
            } else {
                titleText.setText(strings.getMovies());
                EditText editText3 = searchInput;
                LazyLoader navigationHelper3 = this.navigationHelper;
                MovieFragment movieFragment = new MovieFragment();
                movieFragment.searchInput = editText3;
                movieFragment.dataLoader = navigationHelper3;
                this.movieFragment = movieFragment;
                selectedFragment = movieFragment;
            }
            showFragment(selectedFragment);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        // Only key-down events are routed; a key marked handled returns true without reaching the
        // default dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            // Left on the back button is consumed, so focus stays on the back button.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && backButton.hasFocus()) {
                return true;
            }
            switch (selectedMenu) {
                case R.id.menu_live: {
                    LiveTvFragment liveFragment = this.liveFragment;
                    // Outside fullscreen, keys move focus around the browse layout; in fullscreen
                    // they control playback.
                    if (!liveFragment.fullscreen) {
                        // Back releases the preview player but is not marked handled, so the
                        // default Back handling still runs afterwards.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            LivePlayerFragment playerFragment = liveFragment.playerFragment;
                            if (playerFragment != null) {
                                playerFragment.releasePlayer();
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up from the first category goes to the category search box, and from
                            // the first channel to the activity's search input. From the category
                            // search it goes to the menu, and from the preview or programme info
                            // to the live menu button.
                            if (liveFragment.categoryList.hasFocus() && liveFragment.categoryPosition == 0) {
                                liveFragment.categorySearch.requestFocus();
                                handled = true;
                            } else if (liveFragment.channelList.hasFocus() && liveFragment.channelPosition == 0) {
                                LazyLoader helper = liveFragment.navigationHelper;
                                Log.e("onFocusSearch", "" + ((ContentsActivity) helper.owner).selectedMenu);
                                ((ContentsActivity) helper.owner).searchInput.requestFocus();
                                handled = true;
                            } else if (liveFragment.categorySearch.hasFocus()) {
                                liveFragment.navigationHelper.focusMenu();
                                handled = true;
                            } else if (liveFragment.playerPreview.hasFocus() || liveFragment.programInfo.hasFocus()) {
                                LazyLoader helper = liveFragment.navigationHelper;
                                Log.e("onFocusLive", "" + ((ContentsActivity) helper.owner).selectedMenu);
                                ((ContentsActivity) helper.owner).liveMenuButton.requestFocus();
                                handled = true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                            // Red and blue act without setting handled, so these events also
                            // continue to the default dispatch.
                            liveFragment.toggleFavorite(liveFragment.channelIndex);
                        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
                            liveFragment.openCatchUp();
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left walks one column back: channels to categories, preview to
                            // channels, categories to the menu. Right walks the other way, and the
                            // category search also jumps to channels.
                            if (liveFragment.channelList.hasFocus()) {
                                liveFragment.focusCategory(true);
                                handled = true;
                            } else if (liveFragment.playerPreview.hasFocus()) {
                                liveFragment.focusChannel();
                                handled = true;
                            } else if (liveFragment.categoryList.hasFocus()) {
                                liveFragment.navigationHelper.focusMenu();
                                handled = true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (liveFragment.channelList.hasFocus()) {
                                liveFragment.playerPreview.requestFocus();
                                handled = true;
                            } else if (liveFragment.categoryList.hasFocus() || liveFragment.categorySearch.hasFocus()) {
                                liveFragment.focusChannel();
                                handled = true;
                            }
                        }
                    } else {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                // Back and centre both leave fullscreen and return focus to the
                                // channel list.
                                liveFragment.setFullscreen(false);
                                liveFragment.channelList.requestFocus();
                                handled = true;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                LivePlayerFragment playerFragment = liveFragment.playerFragment;
                                if (playerFragment != null) {
                                    ExoPlayer videoPlayer = playerFragment.player;
                                    if (videoPlayer != null) {
                                        // Play, pause and play/pause all flip playWhenReady, so
                                        // each acts as a toggle; the event is consumed even when
                                        // no player exists.
                                        boolean isPlaying = videoPlayer.getPlayWhenReady();
                                        liveFragment.playerFragment.player.setPlayWhenReady(!isPlaying);
                                    }
                                }
                                handled = true;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                            case KeyEvent.KEYCODE_CHANNEL_UP:
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Up and channel-up call nextChannel; down and channel-down call
                                // previousChannel.
                                liveFragment.nextChannel();
                                handled = true;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                liveFragment.previousChannel();
                                handled = true;
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Left and right open the player controls instead of moving focus.
                                liveFragment.showPlayerControls();
                                handled = true;
                                break;
                            case KeyEvent.KEYCODE_VOLUME_UP:
                            case KeyEvent.KEYCODE_VOLUME_DOWN:
                                // Volume keys go to the system
                                break;
                            default:
                                // Other keys are swallowed while in fullscreen
                                handled = true;
                                break;
                        }
                    }
                    break;
                }
                case R.id.menu_movie: {
                    MovieFragment movieFragment = this.movieFragment;
                    // Red opens a SortDialog with argument 1 and a MovieSortListener bound to this
                    // fragment; the series branch passes 2.
                    if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                        SortDialog sortDialog = new SortDialog(movieFragment.hostActivity, 1);
                        sortDialog.listener = new MovieSortListener(movieFragment);
                        sortDialog.show();
                        handled = true;
                        break;
                    }
                    // The grid checks below divide by columnCount, which must be above zero.
                    int columnCount = movieFragment.columnCount;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (movieFragment.categoryList.hasFocus() && movieFragment.pendingCategoryIndex == 0) {
                            movieFragment.categorySearchInput.requestFocus();
                            handled = true;
                        } else if (movieFragment.categorySearchInput.hasFocus()) {
                            movieFragment.dataLoader.focusMenu();
                            handled = true;
                        } else if (movieFragment.movieGrid.hasFocus() && movieFragment.movieIndex < columnCount) {
                            movieFragment.sortButton.requestFocus();
                            handled = true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down from the sort button hands focus back to the grid. The adapter's
                        // selected position becomes the current movie and focusPending is set. d
                        // is then called for the old position, skipped when it is -1, and for the
                        // new one.
                        if (movieFragment.sortButton.hasFocus()) {
                            CatchupAdapter movieAdapter = movieFragment.movieAdapter;
                            int movieIndex = movieFragment.movieIndex;
                            int previousPosition = movieAdapter.selectedPosition;
                            movieAdapter.selectedPosition = movieIndex;
                            movieAdapter.focusPending = true;
                            if (previousPosition != -1) {
                                movieAdapter.d(previousPosition);
                            }
                            movieAdapter.d(movieAdapter.selectedPosition);
                            handled = true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // movieIndex % columnCount == 0 marks the left column: with 5 columns,
                        // index 10 moves to the category list and reselects the current category,
                        // while index 11 stays in the grid.
                        if (movieFragment.movieGrid.hasFocus() && movieFragment.movieIndex % columnCount == 0) {
                            movieFragment.categoryAdapter.select(movieFragment.categoryIndex, true);
                            movieFragment.categoryList.setSelectedPosition(movieFragment.categoryIndex);
                            handled = true;
                        } else if (movieFragment.categoryList.hasFocus()) {
                            movieFragment.dataLoader.focusMenu();
                            handled = true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // (movieIndex + 1) % columnCount == 0 marks the right column: with 5
                        // columns, index 4 or 9 jumps to the settings button.
                        if (movieFragment.movieGrid.hasFocus() && (movieFragment.movieIndex + 1) % columnCount == 0) {
                            ((ContentsActivity) movieFragment.dataLoader.owner).settingsMenuButton.requestFocus();
                            handled = true;
                        }
                    }
                    break;
                }
                case R.id.menu_series: {
                    SeriesFragment seriesFragment = this.seriesFragment;
                    // Series keys mirror the movie branch field for field, using SortDialog
                    // argument 2 and SeriesSortListener; focusSelected takes the place of
                    // focusPending.
                    if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                        SortDialog sortDialog2 = new SortDialog(seriesFragment.hostActivity, 2);
                        sortDialog2.listener = new SeriesSortListener(seriesFragment);
                        sortDialog2.show();
                        handled = true;
                        break;
                    }
                    int columnCount = seriesFragment.columnCount;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (seriesFragment.categoryList.hasFocus() && seriesFragment.pendingCategoryIndex == 0) {
                            seriesFragment.categorySearchInput.requestFocus();
                            handled = true;
                        } else if (seriesFragment.categorySearchInput.hasFocus()) {
                            seriesFragment.dataLoader.focusMenu();
                            handled = true;
                        } else if (seriesFragment.seriesGrid.hasFocus() && seriesFragment.seriesIndex < columnCount) {
                            seriesFragment.sortButton.requestFocus();
                            handled = true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (seriesFragment.sortButton.hasFocus()) {
                            SeriesAdapter seriesAdapter = seriesFragment.seriesAdapter;
                            int seriesIndex = seriesFragment.seriesIndex;
                            int previousPosition = seriesAdapter.selectedPosition;
                            seriesAdapter.selectedPosition = seriesIndex;
                            seriesAdapter.focusSelected = true;
                            if (previousPosition != -1) {
                                seriesAdapter.d(previousPosition);
                            }
                            seriesAdapter.d(seriesAdapter.selectedPosition);
                            handled = true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (seriesFragment.seriesGrid.hasFocus() && seriesFragment.seriesIndex % columnCount == 0) {
                            seriesFragment.categoryAdapter.select(seriesFragment.categoryIndex, true);
                            seriesFragment.categoryList.setSelectedPosition(seriesFragment.categoryIndex);
                            handled = true;
                        } else if (seriesFragment.categoryList.hasFocus()) {
                            seriesFragment.dataLoader.focusMenu();
                            handled = true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (seriesFragment.seriesGrid.hasFocus() && (seriesFragment.seriesIndex + 1) % columnCount == 0) {
                            ((ContentsActivity) seriesFragment.dataLoader.owner).settingsMenuButton.requestFocus();
                            handled = true;
                        }
                    }
                    break;
                }
                // Any other selected menu leaves the key to the default dispatch.
                default:
                    break;
            }
        }
        if (handled) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button reaches finish(); every other id returns from the switch, unknown
        // ones included.
        if (id != R.id.btn_back) {
            switch (id) {
                case R.id.menu_live:
                case R.id.menu_movie:
                case R.id.menu_series:
                    selectMenu(view.getId());
                    return;
                case R.id.menu_settings:
                    // Settings opens as a separate activity instead of a content fragment, so
                    // selectedMenu and the current fragment stay as they are.
                    openActivity(SettingsActivity.class);
                    return;
                default:
                    return;
            }
        }
        finish();
    }
}
