/*
 * Routes the result of one Retrofit call back to the screen that made it, chosen by the kind fixed
 * at construction. Kind 0 feeds a CatchUpEpgActivity catch-up guide, 1 a PlayListActivity, 2 a
 * SeasonActivity series page and 3 an ItemInfoDialog description; any other kind feeds a
 * LiveTvFragment programme list. For the guide, programmes are grouped into days and today's group
 * is selected in the date adapter, whose listener is then called. For a series, seasons and
 * episodes are parsed with org.json and Gson from either of two JSON layouts before showSeasons is
 * called.
 */
package app.handlers;

import com.google.gson.Gson;
import android.view.View;
import android.widget.Toast;

import app.adapters.CatchupAdapter;
import app.dialogs.ItemInfoDialog;
import app.iptv.util.IptvUtils;
import app.vod.LiveTvFragment;

import flix.pro.player.activities.CatchUpEpgActivity;
import flix.pro.player.activities.PlayListActivity;
import flix.pro.player.activities.SeasonActivity;
import flix.pro.player.models.CatchUpEpg;
import flix.pro.player.models.CatchUpEpgResponse;
import flix.pro.player.models.CatchupModel;
import flix.pro.player.models.EpisodeInfoModel;
import flix.pro.player.models.EpisodeModel;
import flix.pro.player.models.MovieInfoResponse;
import flix.pro.player.models.SeasonModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseHandler implements Callback {
    public final int kind;
    /**
     * Holds the calling screen. Activities, dialogs and fragments all implement this Android
     * interface, and each branch casts it back, so a screen of the wrong type for its kind fails
     * with ClassCastException.
     */
    public final View.OnCreateContextMenuListener listener;

    public ResponseHandler(View.OnCreateContextMenuListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        int kind = this.kind;
        View.OnCreateContextMenuListener listener = this.listener;
        switch (kind) {
            case 0:
                CatchUpEpgActivity epgActivity = (CatchUpEpgActivity) listener;
                // 8 is View.GONE and 0 is Toast.LENGTH_SHORT, here and below.
                epgActivity.progressBar.setVisibility(8);
                Toast.makeText(epgActivity, "No EPG", 0).show();
                // The programme list is emptied so that no earlier listing stays in place after a
                // failed load.
                epgActivity.epgPrograms = new ArrayList<>();
                epgActivity.backButton.requestFocus();
                break;
            case 1:
                PlayListActivity playListActivity = (PlayListActivity) listener;
                playListActivity.progressBar.setVisibility(8);
                Toast.makeText(playListActivity, "Something went wrong, please try again later", 0).show();
                break;
            case 2:
                SeasonActivity profileActivity = (SeasonActivity) listener;
                profileActivity.progressBar.setVisibility(8);
                break;
            case 3:
                break;
            default:
                LiveTvFragment liveTvFragment = (LiveTvFragment) listener;
                // The success path also passes null when no listings arrive, so the fragment sees
                // a failed guide and an empty one the same way.
                liveTvFragment.updatePrograms(null);
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        EpisodeModel episodeModel;
        int kind = this.kind;
        // list is used by two branches: it holds the parsed season list for kind 2 and the
        // listings for the default kind. It stays null when nothing is found.
        List list = null;
        String currentDate = null;
        View.OnCreateContextMenuListener listener = this.listener;
        switch (kind) {
            case 0:
                CatchUpEpgActivity epgActivity = (CatchUpEpgActivity) listener;
                // Only a non-empty listing is grouped. A null body or a null or empty listing
                // takes the No EPG path below.
                if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null
                        && ((CatchUpEpgResponse) response.body()).getEpg_listings().size() != 0) {
                    epgActivity.epgPrograms = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                    epgActivity.channelEntries = new ArrayList<>();
                    ArrayList events = new ArrayList();
                    String currentDay = null;
                    // Group the programmes by day; a group is stored when the next day starts
                    for (CatchUpEpg catchUpEpg : (List<CatchUpEpg>) epgActivity.epgPrograms) {
                        Calendar calendar = Calendar.getInstance();
                        // start_timestamp is in seconds, so it is multiplied by 1000L as a long to
                        // get milliseconds.
                        calendar.setTimeInMillis(catchUpEpg.getStart_timestamp() * 1000L);
                        // Days are told apart by the dateFormat text. dayFormat only supplies the
                        // weekday label stored on each group.
                        String dateName = epgActivity.dateFormat.format(calendar.getTime());
                        String dayName = epgActivity.dayFormat.format(calendar.getTime());
                        // The first programme opens the first group.
                        if (currentDate == null) {
                            events = new ArrayList();
                            currentDay = dayName;
                            currentDate = dateName;
                        }
                        // A changed date closes the current group. With programmes dated A, A, B,
                        // the group for A gets two events and B starts a new list. Listings are
                        // taken in the order given, so a date that comes back later forms a second
                        // group with the same name.
                        if (!dateName.equals(currentDate)) {
                            CatchupModel catchupModel = new CatchupModel();
                            catchupModel.setName(currentDate);
                            catchupModel.setDayofweek(currentDay);
                            catchupModel.setEpgEvents(events);
                            epgActivity.channelEntries.add(catchupModel);
                            currentDay = dayName;
                            currentDate = dateName;
                            events = new ArrayList();
                        }
                        events.add(catchUpEpg);
                    }
                    // The last day has no next day to start, so it is stored after the loop.
                    if (currentDate != null) {
                        CatchupModel catchupModel = new CatchupModel();
                        catchupModel.setName(currentDate);
                        catchupModel.setDayofweek(currentDay);
                        catchupModel.setEpgEvents(events);
                        epgActivity.channelEntries.add(catchupModel);
                    }
                    epgActivity.progressBar.setVisibility(8);
                    ArrayList dates = epgActivity.channelEntries;
                    int selected = 0;
                    int index = 0;
                    // Looks for the group whose name matches today's date text. If none matches,
                    // selected stays 0, the first day.
                    while (true) {
                        if (index >= dates.size()) {
                            break;
                        } else if (epgActivity.dateFormat.format(new Date()).equalsIgnoreCase(((CatchupModel) dates.get(index)).getName())) {
                            selected = index;
                            break;
                        } else {
                            index++;
                        }
                    }
                    epgActivity.dateSelectedPosition = selected;
                    CatchupAdapter catchupAdapter = epgActivity.dateAdapter;
                    ArrayList items = epgActivity.channelEntries;
                    catchupAdapter.selectedPosition = selected;
                    catchupAdapter.items = items;
                    catchupAdapter.notifyDataSetChanged();
                    // The listing held at least one programme, so at least one group exists, and
                    // selected is either 0 or today's index.
                    if (IptvUtils.isValidIndex(items.size(), selected)) {
                        CatchupModel selectedModel = (CatchupModel) catchupAdapter.items.get(selected);
                        catchupAdapter.focusPending = false;
                        int previousPosition = catchupAdapter.selectedPosition;
                        catchupAdapter.selectedPosition = selected;
                        if (previousPosition != -1) {
                            catchupAdapter.notifyItemChanged(previousPosition);
                        }
                        catchupAdapter.notifyItemChanged(catchupAdapter.selectedPosition);
                        // focusPending is cleared before the adapter's listener receives the
                        // chosen day, its index and Boolean.TRUE.
                        catchupAdapter.listener.accept(selectedModel, Integer.valueOf(selected), Boolean.TRUE);
                    }
                    // The list view is moved to the same index that the adapter marked.
                    epgActivity.dateList.setSelectedPosition(epgActivity.dateSelectedPosition);
                    return;
                }
                // Reached for a null body or a null or empty listing.
                epgActivity.epgPrograms = new ArrayList<>();
                epgActivity.progressBar.setVisibility(8);
                Toast.makeText(epgActivity, "No EPG", 0).show();
                return;
            case 1:
                // Any response, successful or not, resets the playlist position to 0 without
                // reading the body.
                PlayListActivity.resetPlaylistPosition((PlayListActivity) listener, 0);
                return;
            case 2:
                // A non-successful response only hides the progress bar.
                if (response.isSuccessful()) {
                    SeasonActivity profileActivity = (SeasonActivity) listener;
                    String body = (String) response.body();
                    profileActivity.getClass();
                    try {
                        JSONObject jSONObject = new JSONObject(body);
                        Gson gson = new Gson();
                        try {
                            // The info block is parsed only while backdropUrl is null. A missing
                            // info object throws JSONException, which the handler near the end
                            // catches by hiding the progress bar.
                            if (profileActivity.backdropUrl == null) {
                                profileActivity.parseInfo(jSONObject.getJSONObject("info"));
                            }
                            try {
                                // The season list is optional. A missing or unreadable seasons
                                // array leaves list null, and the seasons are then built from the
                                // episode keys.
                                list = new ArrayList<>((Collection) gson.fromJson(jSONObject.getJSONArray("seasons").toString(), new SeasonListType().type));
                            } catch (Exception e2) {
                            }
                            // Episodes come either as an object keyed by season number or as an array of season arrays
                            try {
                                // seasons is replaced before the object lookup, so if that lookup
                                // fails, the array layout below also fills a fresh empty list.
                                profileActivity.seasons = new ArrayList();
                                JSONObject episodes = jSONObject.getJSONObject("episodes");
                                Iterator<String> keys = episodes.keys();
                                // Seasons are added in the order keys() returns them. Each key
                                // maps to an array of that season's episodes.
                                while (keys.hasNext()) {
                                    String next = keys.next();
                                    SeasonModel seasonModel;
                                    if (list == null) {
                                        seasonModel = new SeasonModel();
                                        seasonModel.setId(next);
                                        seasonModel.setName("Season" + next);
                                        // Without a season list, a key of 3 gives id 3, name
                                        // Season3 and number 3. A non-numeric key throws
                                        // NumberFormatException, which only the outer catch of
                                        // Exception handles, by hiding the progress bar.
                                        seasonModel.setSeason_number(Integer.parseInt(next));
                                    } else {
                                        // With a season list, the model is looked up by the key's
                                        // number in a copy of that list.
                                        seasonModel = SeasonActivity.findSeasonByNumber(next, new ArrayList(list));
                                    }
                                    try {
                                        JSONArray episodeArray = episodes.getJSONArray(next);
                                        ArrayList episodeList = new ArrayList();
                                        for (int position = 0; position < episodeArray.length(); position++) {
                                            // An entry that is not an object is skipped. An
                                            // episode without an info object is kept, just without
                                            // its EpisodeInfoModel.
                                            try {
                                                JSONObject episodeObject = episodeArray.getJSONObject(position);
                                                episodeModel = gson.fromJson(episodeObject.toString(), EpisodeModel.class);
                                                try {
                                                    episodeModel.setEpisodeInfoModel(gson.fromJson(episodeObject.getJSONObject("info").toString(), EpisodeInfoModel.class));
                                                } catch (JSONException ignored) {
                                                }
                                                episodeList.add(episodeModel);
                                            } catch (JSONException e3) {
                                            }
                                        }
                                        seasonModel.setEpisodeModels(episodeList);
                                        // total counts only the episodes that parsed, which can be
                                        // fewer than the array's length.
                                        seasonModel.setTotal(episodeList.size());
                                    } catch (JSONException e3) {
                                    }
                                    // The season is added even when its value was not an episode
                                    // array, and it then has no episode list from this response.
                                    profileActivity.seasons.add(seasonModel);
                                }
                                profileActivity.showSeasons(profileActivity.seasons);
                                return;
                            } catch (JSONException e4) {
                                e4.printStackTrace();
                                try {
                                    // In the array layout, the index is the season number, so the
                                    // first inner array becomes season 0 and is looked up as 0 in
                                    // the season list.
                                    JSONArray seasonArray = jSONObject.getJSONArray("episodes");
                                    for (int seasonIndex = 0; seasonIndex < seasonArray.length(); seasonIndex++) {
                                        String number = "" + seasonIndex;
                                        SeasonModel seasonModel;
                                        if (list == null) {
                                            seasonModel = new SeasonModel();
                                            seasonModel.setId(number);
                                            seasonModel.setName("Season" + number);
                                            seasonModel.setSeason_number(Integer.parseInt(number));
                                        } else {
                                            seasonModel = SeasonActivity.findSeasonByNumber(number, new ArrayList(list));
                                        }
                                        try {
                                            JSONArray episodeArray = seasonArray.getJSONArray(seasonIndex);
                                            ArrayList episodeList = new ArrayList();
                                            for (int position = 0; position < episodeArray.length(); position++) {
                                                try {
                                                    JSONObject episodeObject = episodeArray.getJSONObject(position);
                                                    episodeModel = gson.fromJson(episodeObject.toString(), EpisodeModel.class);
                                                    try {
                                                        episodeModel.setEpisodeInfoModel(gson.fromJson(episodeObject.getJSONObject("info").toString(), EpisodeInfoModel.class));
                                                    } catch (JSONException ignored) {
                                                    }
                                                    episodeList.add(episodeModel);
                                                } catch (JSONException e5) {
                                                }
                                            }
                                            seasonModel.setEpisodeModels(episodeList);
                                            seasonModel.setTotal(episodeList.size());
                                        } catch (JSONException e6) {
                                            e6.printStackTrace();
                                        }
                                        profileActivity.seasons.add(seasonModel);
                                    }
                                    profileActivity.showSeasons(profileActivity.seasons);
                                    return;
                                } catch (JSONException e7) {
                                }
                            }
                            // Reached only when episodes is neither an object nor an array.
                            profileActivity.progressBar.setVisibility(8);
                            return;
                        } catch (JSONException e8) {
                            e8.printStackTrace();
                            profileActivity.progressBar.setVisibility(8);
                            return;
                        }
                    } catch (Exception e9) {
                        e9.printStackTrace();
                        profileActivity.progressBar.setVisibility(8);
                        return;
                    }
                } else {
                    ((SeasonActivity) listener).progressBar.setVisibility(8);
                    return;
                }
            case 3:
                try {
                    ((ItemInfoDialog) listener).descriptionView.setText(((MovieInfoResponse) response.body()).getInfo().getDescription());
                    return;
                } catch (Exception e10) {
                    return;
                }
            default:
                LiveTvFragment liveTvFragment = (LiveTvFragment) listener;
                // The fragment gets the listings only when there is at least one. Otherwise list
                // is still null and updatePrograms receives null.
                if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings().size() > 0) {
                    list = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                }
                liveTvFragment.updatePrograms(list);
                return;
        }
    }
}
