/*
 * Routes item callbacks from the app's lists to the screen or dialog that owns them. Each instance
 * pairs a target with a kind number, and accept casts the target and its three arguments (item,
 * position, flag) to the types that kind expects. A true flag runs the branch's action, such as
 * opening a dialog, starting an activity, saving a preference or toggling a selection. With a
 * false flag, several branches only record the position on the target, and the series player and
 * live TV branches react to it in their own ways. Any kind outside 0 to 15 falls through to the
 * live TV branch, and a kind that does not match the target's class throws ClassCastException.
 */
package app.handlers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.adapters.CategoryListAdapter;
import app.adapters.ModalListAdapter;

import app.dialogs.ChangePinDialog;
import app.dialogs.SettingsConfirmationCallback;
import app.dialogs.ChoiceDialog;
import app.dialogs.GeneralSettingsDialog;
import app.dialogs.HiddenCategoriesDialog;
import app.dialogs.LiveChannelSettingsDialog;
import app.dialogs.PinDialog;
import app.dialogs.PlayerSettingsDialog;
import app.dialogs.SelectableListDialog;
import app.dialogs.SelectedItemsActionDialog;
import app.dialogs.SettingsOptionDialog;
import app.dialogs.SortDialog;
import app.dialogs.SubtitleColorDialog;
import app.dialogs.SubtitleSettingsDialog;
import app.dialogs.TypedConfirmationDialog;
import app.dialogs.UpdateAppDialog;

import app.holder.MultiTypeHolder;

import app.iptv.util.IptvUtils;

import app.player.ui.ContactUsFragment;
import app.player.ui.SearchFragment;
import app.player.ui.SeriesPlayerTvControlFragment;

import app.vod.LiveTvFragment;

import flix.pro.player.activities.CastMoviesActivity;
import flix.pro.player.activities.CatchUpActivity;
import flix.pro.player.activities.MovieInfoActivity;
import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.apps.XtreamPlayerAPP;
import flix.pro.player.models.CastModel;
import flix.pro.player.models.CastMovieModel;
import flix.pro.player.models.CategoryModel;
import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.SettingItemModel;

import io.realm.RealmResults;

import database.RealmHelper;

import callbacks.TriConsumer;

import api.ApiClient;

import app.playback.PlaybackController;

import actions.PendingAction;

import transactions.CategoryUpdate;

import toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Every branch returns null, so callers get no result back from accept.
 */
public final class ActivityActionCallback implements TriConsumer {
    /**
     * Fixed at construction; it alone picks the switch branch in accept, so it must match the real
     * class of target.
     */
    public final int kind;
    /**
     * Held under a shared interface type and downcast in accept according to kind; the declared
     * type gives no compile-time check that the object fits the branch.
     */
    public final View.OnCreateContextMenuListener target;

    // kind selects which screen or dialog the target is and which action runs on selection
    public ActivityActionCallback(View.OnCreateContextMenuListener onCreateContextMenuListener, int i10) {
        this.kind = i10;
        this.target = onCreateContextMenuListener;
    }

    /**
     * Arguments are the list item, its position as an Integer and a flag as a Boolean; these are
     * cast unchecked, and unboxing a null flag or position throws NullPointerException.
     */
    @Override
    public final Object accept(Object obj, Object obj2, Object obj3) {
        String str;
        switch (this.kind) {
            case 0:
                CastMoviesActivity castMoviesActivity = (CastMoviesActivity) this.target;
                CastMovieModel castMovieModel = (CastMovieModel) obj;
                Integer num = (Integer) obj2;
                Boolean bool = (Boolean) obj3;
                // Dereferences the target so a null target fails here, before any view is touched.
                castMoviesActivity.getClass();
                // On Android TV the details panel fills in even when the flag is false, so focus
                // alone shows a movie; elsewhere only a true flag does.
                if (bool.booleanValue() || IptvUtils.isAndroidTv(castMoviesActivity)) {
                    castMoviesActivity.castMovie = castMovieModel;
                    castMoviesActivity.overlayView.setVisibility(0);
                    castMoviesActivity.nameText.setText(castMoviesActivity.castMovie.get_Title());
                    castMoviesActivity.ratingBar.setRating(castMoviesActivity.castMovie.getRating_5based());
                    castMoviesActivity.ratingText.setText(IptvUtils.formatRating(String.valueOf(castMoviesActivity.castMovie.getRating_5based())));
                    // The release date is parsed with the full date-time pattern, shifted by
                    // XtreamPlayerAPP.timestamp milliseconds and printed as date only with a
                    // trailing space, so an offset that crosses midnight changes the shown day.
                    castMoviesActivity.dateAddedText.setText(new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(new Date(IptvUtils.parseDate("yyyy-MM-dd HH:mm:ss", castMoviesActivity.castMovie.get_Release_date()).getTime() + XtreamPlayerAPP.timestamp)));
                    castMoviesActivity.movieImage.setAttributes(castMoviesActivity.castMovie.getPoster_path());
                    castMoviesActivity.descriptionText.setText(castMoviesActivity.castMovie.get_Overview());
                    // Glide loads the backdrop into the background image asynchronously; the text
                    // fields above are already set by then.
                    com.bumptech.glide.Glide.with(castMoviesActivity).load(castMoviesActivity.castMovie.get_Backdrop_path()).into(castMoviesActivity.backgroundImage);
                    // Asks for the movie's videos in the device language; the response is handled
                    // by MovieVideosCallback with kind 1, bound to this activity.
                    ApiClient.getService("https://api.themoviedb.org/3/").getMovieVideos("movie/" + castMoviesActivity.castMovie.getId() + "/videos?api_key=YOUR_TMDB_API_KEY&language=" + IptvUtils.getLanguageCode(castMoviesActivity)).enqueue(new MovieVideosCallback(castMoviesActivity, 1));
                }
                return null;
            case 1:
                CatchUpActivity catchUpActivity = (CatchUpActivity) this.target;
                CategoryModel categoryModel = (CategoryModel) obj;
                Integer num2 = (Integer) obj2;
                Boolean bool2 = (Boolean) obj3;
                catchUpActivity.getClass();
                // Stored before the flag check, so a focus change alone also updates the category
                // position.
                catchUpActivity.categoryPosition = num2;
                // A confirmed category sets the channel position to -1 and empties both the query
                // and the search box before loadChannels runs; the position must be a valid index
                // into categories or get throws.
                if (bool2.booleanValue()) {
                    catchUpActivity.channelPosition = -1;
                    catchUpActivity.selectedCategory = (CategoryModel) catchUpActivity.categories.get(num2.intValue());
                    catchUpActivity.channelQuery = "";
                    catchUpActivity.searchInput.setText("");
                    catchUpActivity.loadChannels();
                } else {
                    num2.intValue();
                }
                return null;
            case 2:
                MovieInfoActivity movieInfoActivity = (MovieInfoActivity) this.target;
                CastModel castModel = (CastModel) obj;
                Integer num3 = (Integer) obj2;
                Boolean bool3 = (Boolean) obj3;
                movieInfoActivity.getClass();
                if (bool3.booleanValue()) {
                    Intent intent = new Intent(movieInfoActivity, (Class<?>) CastMoviesActivity.class);
                    // The cast id is sent as a string under cast_id, whatever numeric type getId
                    // returns.
                    intent.putExtra("cast_id", String.valueOf(castModel.getId()));
                    movieInfoActivity.startActivity(intent);
                }
                return null;
            case 3:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                SettingItemModel settingItemModel = (SettingItemModel) obj;
                Integer num4 = (Integer) obj2;
                Boolean bool4 = (Boolean) obj3;
                settingsActivity.getClass();
                // Recorded on every call, so focus moves update it as well as selections.
                settingsActivity.focusedIndex = num4;
                if (bool4.booleanValue()) {
                    // Dispatches on the ordinal of the item's id enum, so reordering that enum's
                    // constants changes which dialog each setting opens; ordinal 4 and anything
                    // above 17 do nothing.
                    switch (settingItemModel.getId().ordinal()) {
                        case 0:
                            // The MultiTypeHolder with kind 13 is bound to this activity and
                            // handed to the dialog as its callback.
                            new ChangePinDialog(settingsActivity, new MultiTypeHolder(13, settingsActivity)).show();
                            return null;
                        case 1:
                            new LiveChannelSettingsDialog(settingsActivity).show();
                            return null;
                        case 2:
                            new GeneralSettingsDialog(settingsActivity).show();
                            return null;
                        case 3:
                            SettingsOptionDialog settingsOptionDialog = new SettingsOptionDialog(settingsActivity, 1);
                            // Only this option dialog, kind 1, gets a dismiss listener:
                            // DialogDismissListener kind 0 bound to the activity.
                            settingsOptionDialog.setOnDismissListener(new DialogDismissListener(0, settingsActivity));
                            settingsOptionDialog.show();
                            return null;
                        case 5:
                            new SubtitleSettingsDialog(settingsActivity).show();
                            return null;
                        case 6:
                            new SettingsOptionDialog(settingsActivity, 2).show();
                            return null;
                        case 7:
                            new SettingsOptionDialog(settingsActivity, 0).show();
                            return null;
                        case 8:
                            // Acts as a toggle: if a fragment tagged fragment_contact_us is
                            // already attached it is removed in a new transaction, otherwise a new
                            // ContactUsFragment is given the manager and that tag.
                            FragmentManager fragmentManager = settingsActivity.getSupportFragmentManager();
                            fragmentManager.getClass();
                            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                            androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_contact_us");
                            if (existing != null) {
                                transaction.remove(existing);
                                transaction.commit();
                            } else {
                                new ContactUsFragment().S(fragmentManager, "fragment_contact_us");
                            }
                            return null;
                        case 9:
                            // Cases 9 to 11 only choose the category type string and break out of
                            // the switch to the shared HiddenCategoriesDialog call after it.
                            str = "live_category";
                            break;
                        case 10:
                            str = "vod_category";
                            break;
                        case 11:
                            str = "series_category";
                            break;
                        case 12:
                            // Recent channels are queried with an empty filter and the current
                            // sort key; when x() gives zero or less, a toast is shown instead of
                            // the dialog.
                            if (RealmHelper.queryRecentChannels(settingsActivity, "", IptvUtils.getLiveChannelSortKey(settingsActivity)).x() > 0) {
                                // SelectedItemsActionDialog kinds 0, 1 and 2 are used here for
                                // channels, movies and series respectively.
                                new SelectedItemsActionDialog(settingsActivity, 0).show();
                            } else {
                                ToastUtils.makeText(settingsActivity, settingsActivity.strings.getNo_recently_channels()).show();
                            }
                            return null;
                        case 13:
                            // Same check as for channels, using the movie sort key and kind 1.
                            if (RealmHelper.queryRecentMovies(settingsActivity, "", IptvUtils.getMovieSortKey(settingsActivity)).x() > 0) {
                                new SelectedItemsActionDialog(settingsActivity, 1).show();
                            } else {
                                ToastUtils.makeText(settingsActivity, settingsActivity.strings.getNo_recently_movies()).show();
                            }
                            return null;
                        case 14:
                            // The series query takes no filter string, only the series sort key.
                            if (RealmHelper.queryRecentSeries(settingsActivity, IptvUtils.getSeriesSortKey(settingsActivity)).x() > 0) {
                                new SelectedItemsActionDialog(settingsActivity, 2).show();
                            } else {
                                ToastUtils.makeText(settingsActivity, settingsActivity.strings.getNo_recently_series()).show();
                            }
                            return null;
                        case 15:
                            new PlayerSettingsDialog(settingsActivity).show();
                            return null;
                        case 16:
                            new UpdateAppDialog(settingsActivity).show();
                            return null;
                        case 17:
                            TypedConfirmationDialog typedConfirmationDialog = new TypedConfirmationDialog(settingsActivity, 0);
                            // The confirmation callback (kind 2) holds both the activity and the
                            // dialog it belongs to.
                            typedConfirmationDialog.callback = new SettingsConfirmationCallback(2, settingsActivity, typedConfirmationDialog);
                            typedConfirmationDialog.show();
                            return null;
                        default:
                            return null;
                    }
                    // Reached only from cases 9 to 11, which are the only paths that assign str
                    // before the break.
                    new HiddenCategoriesDialog(settingsActivity, str).show();
                }
                return null;
            case 4:
                SettingsOptionDialog settingsOptionDialog2 = (SettingsOptionDialog) this.target;
                String str2 = (String) obj;
                Integer num5 = (Integer) obj2;
                Boolean bool5 = (Boolean) obj3;
                settingsOptionDialog2.getClass();
                if (bool5.booleanValue()) {
                    // The index is stored first because both submitSelection and
                    // setSingleSelection read selectedIndex. On Android TV one confirmed press
                    // submits straight away; on other devices it only moves the single highlighted
                    // row.
                    settingsOptionDialog2.selectedIndex = num5;
                    if (IptvUtils.isAndroidTv(settingsOptionDialog2.getContext())) {
                        settingsOptionDialog2.submitSelection();
                    } else {
                        settingsOptionDialog2.adapter.setSingleSelection(settingsOptionDialog2.selectedIndex);
                    }
                }
                return null;
            case 5:
                PlayerSettingsDialog playerSettingsDialog = (PlayerSettingsDialog) this.target;
                String str3 = (String) obj;
                Integer num6 = (Integer) obj2;
                Boolean bool6 = (Boolean) obj3;
                playerSettingsDialog.getClass();
                // The focused decoder index is kept on every call; on confirm, the list position
                // itself is saved as renderer_decoder, so the row order defines the stored values.
                playerSettingsDialog.focusedDecoderIndex = num6;
                if (bool6.booleanValue()) {
                    playerSettingsDialog.settingsModel.saveInt(num6, "renderer_decoder");
                    playerSettingsDialog.dismiss();
                }
                return null;
            case 6:
                // Same handling as kind 4, for another SettingsOptionDialog instance.
                SettingsOptionDialog settingsOptionDialog3 = (SettingsOptionDialog) this.target;
                String str4 = (String) obj;
                Integer num7 = (Integer) obj2;
                Boolean bool7 = (Boolean) obj3;
                settingsOptionDialog3.getClass();
                if (bool7.booleanValue()) {
                    settingsOptionDialog3.selectedIndex = num7;
                    if (IptvUtils.isAndroidTv(settingsOptionDialog3.getContext())) {
                        settingsOptionDialog3.submitSelection();
                    } else {
                        settingsOptionDialog3.adapter.setSingleSelection(settingsOptionDialog3.selectedIndex);
                    }
                }
                return null;
            case 7:
                SelectableListDialog selectableListDialog = (SelectableListDialog) this.target;
                String str5 = (String) obj;
                Integer num8 = (Integer) obj2;
                Boolean bool8 = (Boolean) obj3;
                selectableListDialog.getClass();
                if (bool8.booleanValue()) {
                    // Toggles membership: a position already present is removed by index, because
                    // indexOf returns an int and remove(int) is then chosen, and an absent one is
                    // appended, so the list never holds duplicates.
                    if (selectableListDialog.selectedPositions.indexOf(num8) > -1) {
                        ArrayList arrayList = selectableListDialog.selectedPositions;
                        arrayList.remove(arrayList.indexOf(num8));
                    } else {
                        selectableListDialog.selectedPositions.add(num8);
                    }
                    ModalListAdapter modalListAdapter = selectableListDialog.adapter;
                    // The adapter gets the dialog's own list, so later toggles change it directly;
                    // notifyDataSetChanged redraws the rows.
                    modalListAdapter.selectedIndices = selectableListDialog.selectedPositions;
                    modalListAdapter.notifyDataSetChanged();
                }
                return null;
            case 8:
                HiddenCategoriesDialog hiddenCategoriesDialog = (HiddenCategoriesDialog) this.target;
                CategoryModel categoryModel2 = (CategoryModel) obj;
                Integer num9 = (Integer) obj2;
                Boolean bool9 = (Boolean) obj3;
                hiddenCategoriesDialog.getClass();
                if (bool9.booleanValue()) {
                    (RealmHelper.instance = RealmHelper.getInstance(hiddenCategoriesDialog.getContext())).L(new CategoryUpdate(categoryModel2.getId(), hiddenCategoriesDialog.categoryType, !categoryModel2.isHidden()));
                    // Categories are queried again and the new results are given to the adapter,
                    // so the changed hidden state is drawn.
                    RealmResults categories = hiddenCategoriesDialog.categories = RealmHelper.getCategories(hiddenCategoriesDialog.context, hiddenCategoriesDialog.categoryType);
                    CategoryListAdapter categoryAdapter = hiddenCategoriesDialog.adapter;
                    categoryAdapter.categories = categories;
                    categoryAdapter.notifyDataSetChanged();
                }
                return null;
            case 9:
                LiveChannelSettingsDialog liveChannelSettingsDialog = (LiveChannelSettingsDialog) this.target;
                String str6 = (String) obj;
                Integer num10 = (Integer) obj2;
                Boolean bool10 = (Boolean) obj3;
                liveChannelSettingsDialog.getClass();
                // The focus index is kept on every call; a confirm only moves the single selection
                // in the channel adapter and saves nothing here.
                liveChannelSettingsDialog.focusIndex = num10;
                if (bool10.booleanValue()) {
                    liveChannelSettingsDialog.channelAdapter.setSingleSelection(num10);
                }
                return null;
            case 10:
                SortDialog sortDialog = (SortDialog) this.target;
                String str7 = (String) obj;
                Integer num11 = (Integer) obj2;
                Boolean bool11 = (Boolean) obj3;
                sortDialog.getClass();
                if (bool11.booleanValue()) {
                    // Same pattern as the option dialogs: store selectedSort, then submit on
                    // Android TV or highlight elsewhere.
                    sortDialog.selectedSort = num11;
                    if (IptvUtils.isAndroidTv(sortDialog.getContext())) {
                        sortDialog.submitSelection();
                    } else {
                        sortDialog.sortAdapter.setSingleSelection(sortDialog.selectedSort);
                    }
                }
                return null;
            case 11:
                SubtitleColorDialog subtitleColorDialog = (SubtitleColorDialog) this.target;
                String str8 = (String) obj;
                Integer num12 = (Integer) obj2;
                Boolean bool12 = (Boolean) obj3;
                subtitleColorDialog.getClass();
                if (bool12.booleanValue()) {
                    // colorType 0 sets the subtitle text color. Any other value sets the
                    // background, keeping the color's RGB but using the dialog's opacity as alpha;
                    // for example #FF0000 with opacity 128 gives argb(128, 255, 0, 0).
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse.
                    if (subtitleColorDialog.colorType == 0) {
                        subtitleColorDialog.preferences.putString("subtitle_color", str8);
                        subtitleColorDialog.exampleView.setTextColor(Color.parseColor(str8));
                    } else {
                        subtitleColorDialog.preferences.putString("subtitle_background", str8);
                        subtitleColorDialog.exampleView.setBackground(new ColorDrawable(Color.argb(subtitleColorDialog.opacity, Color.red(Color.parseColor(str8)), Color.green(Color.parseColor(str8)), Color.blue(Color.parseColor(str8)))));
                    }
                }
                return null;
            case 12:
                // Same handling as kind 4, for a third SettingsOptionDialog instance.
                SettingsOptionDialog settingsOptionDialog4 = (SettingsOptionDialog) this.target;
                String str9 = (String) obj;
                Integer num13 = (Integer) obj2;
                Boolean bool13 = (Boolean) obj3;
                settingsOptionDialog4.getClass();
                if (bool13.booleanValue()) {
                    settingsOptionDialog4.selectedIndex = num13;
                    if (IptvUtils.isAndroidTv(settingsOptionDialog4.getContext())) {
                        settingsOptionDialog4.submitSelection();
                    } else {
                        settingsOptionDialog4.adapter.setSingleSelection(settingsOptionDialog4.selectedIndex);
                    }
                }
                return null;
            case 13:
                ChoiceDialog choiceDialog = (ChoiceDialog) this.target;
                String str10 = (String) obj;
                Integer num14 = (Integer) obj2;
                Boolean bool14 = (Boolean) obj3;
                choiceDialog.getClass();
                if (bool14.booleanValue()) {
                    // Same store-then-submit-or-highlight pattern, using the choice dialog's own
                    // adapter.
                    choiceDialog.selectedIndex = num14;
                    if (IptvUtils.isAndroidTv(choiceDialog.getContext())) {
                        choiceDialog.submitSelection();
                    } else {
                        choiceDialog.choiceAdapter.setSingleSelection(choiceDialog.selectedIndex);
                    }
                }
                return null;
            case 14:
                SearchFragment searchFragment = (SearchFragment) this.target;
                String str11 = (String) obj;
                Integer num15 = (Integer) obj2;
                Boolean bool15 = (Boolean) obj3;
                // The flag is ignored: every call clears the loading state and reports the
                // position with the current query to callbackHolder.
                searchFragment.setLoading(false, false);
                searchFragment.callbackHolder.onResult(num15, searchFragment.query);
                return null;
            case 15:
                SeriesPlayerTvControlFragment seriesPlayerTvControlFragment = (SeriesPlayerTvControlFragment) this.target;
                EpisodeModel episodeModel = (EpisodeModel) obj;
                Integer num16 = (Integer) obj2;
                Boolean bool16 = (Boolean) obj3;
                seriesPlayerTvControlFragment.getClass();
                PlaybackController playbackController = seriesPlayerTvControlFragment.playbackController;
                // On confirm, the chosen episode is marked, the pending hide runnable is cancelled
                // so the controls do not close meanwhile, the player is released and the loading
                // state cleared. Without a confirm, the controls expand if collapsed and
                // playbackPosition is restored from savedPosition.
                if (bool16.booleanValue()) {
                    seriesPlayerTvControlFragment.episodeAdapter.setSelectedPosition(num16.intValue());
                    seriesPlayerTvControlFragment.handler.removeCallbacks(seriesPlayerTvControlFragment.hideRunnable);
                    playbackController.release();
                    seriesPlayerTvControlFragment.setLoading(false, false);
                } else {
                    if (!seriesPlayerTvControlFragment.isExpanded) {
                        seriesPlayerTvControlFragment.setExpanded(Boolean.TRUE);
                    }
                    playbackController.playbackPosition = playbackController.savedPosition;
                }
                return null;
            // Handles kind 15 is not matched here; every kind not listed above, including
            // negatives and values from 16 up, lands in this live TV branch.
            default:
                LiveTvFragment liveTvFragment = (LiveTvFragment) this.target;
                CategoryModel categoryModel3 = (CategoryModel) obj;
                Integer num17 = (Integer) obj2;
                Boolean bool17 = (Boolean) obj3;
                liveTvFragment.getClass();
                if (bool17.booleanValue()) {
                    // Category names that contain an adult keyword need a PIN first; the
                    // PendingAction with kind 24 carries the fragment and the position.
                    if (IptvUtils.containsAdultKeyword(categoryModel3.getName())) {
                        new PinDialog(liveTvFragment.context, new PendingAction(24, liveTvFragment, num17)).show();
                    } else {
                        liveTvFragment.selectCategory(num17);
                    }
                } else {
                    // A focus change only records the category position and does not select or
                    // load it.
                    liveTvFragment.categoryPosition = num17;
                }
                return null;
        }
    }
}
