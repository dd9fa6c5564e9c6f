/*
 * Turns the result of one Retrofit call into the next step for the activity that made it. For kind
 * 0, a successful playlist response resets the playlist position, while a refused or failed one
 * hides the progress bar and shows a toast. For a login, an active account saves username,
 * password, expiry and the server clock offset, then requests VOD categories. An inactive one
 * reports false to onLoginChecked, and a missing body, user info or status switches the owner to
 * its M3U playlist. A transport failure also takes the M3U route, unless it is an SSL error on an
 * address not yet using https.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import api.ApiClient;
import app.core.ContentLoadActivity;
import app.core.LoadCallback;
import app.core.TimeFormats;
import app.settings.AppSettings;

import flix.pro.player.activities.PlayListActivity;
import flix.pro.player.apps.XtreamPlayerAPP;
import flix.pro.player.models.LoginResponse;

import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Handles playlist add/update responses (0) and login responses (other values).
public final class LoginResponseCallback implements Callback {
    public final int kind;
    public final ContentLoadActivity owner;
    /**
     * For kind 0, null marks a newly added playlist and any other value marks an update. For a
     * login, it is appended to the expire_date key and passed to authenticate again on a retry.
     */
    public final String argument;

    public LoginResponseCallback(ContentLoadActivity owner, String argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        switch (this.kind) {
            case 0:
                PlayListActivity activity = (PlayListActivity) this.owner;
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                break;
            default:
                String serverUrl = this.owner.settings.getBaseUrl();
                if (throwable instanceof SSLException && !serverUrl.startsWith("https://")) {
                    // Retry a plain http address over https; a failed https login is never sent again over http
                    serverUrl = serverUrl.replaceFirst("http://", "https://");
                    SharedPreferences.Editor editor = this.owner.settings.preferences.edit();
                    editor.putString("server_url", serverUrl);
                    editor.apply();
                    
                    this.owner.authenticate(this.argument);
                } else {
                    // Any other failure marks the owner as an M3U playlist and starts loading from
                    // its M3U url.
                    this.owner.settings.setM3uPlaylist(true);
                    this.owner.startLoading(this.owner.settings.getM3uUrl());
                }
                break;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 0:
                // A refusal of the portal (an unknown playlist) is told as a failure.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    break;
                }
                PlayListActivity activity = (PlayListActivity) this.owner;
                int offset = 0;
                // A new playlist moves the position to the current size of the url list, for
                // example 3 when it holds three entries.
                if (this.argument == null) {
                    PlayListActivity.resetPlaylistPosition(activity, activity.appInfo.getUrlList().size());
                    Toast.makeText(activity, "Your playlist successfully added and refreshing now", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Your playlist successfully updated and refreshing now", Toast.LENGTH_SHORT).show();
                    
                    AppSettings appSettings = activity.appSettings;
                    try {
                        // An update reads back the last saved position, and any error reading it
                        // leaves offset at 0.
                        offset = appSettings.preferences.getInt("last_playlist_position", 0);
                    } catch (Exception ignored) {
                    }
                    PlayListActivity.resetPlaylistPosition(activity, offset);
                }
                break;
            default:
                ContentLoadActivity contentActivity = this.owner;
                // Body and user info must be present and the status non-null for the login to be
                // judged here. Otherwise control leaves the nested ifs and takes the M3U fallback
                // at the end.
                if (response.body() != null && ((LoginResponse) response.body()).getUser_info() != null) {
                    if (((LoginResponse) response.body()).getUser_info().getStatus() != null) {
                        // The status is compared to Active ignoring case, so ACTIVE passes too.
                        // Any other status reports a failed login and skips the fallback through
                        // the break below.
                        if (!((LoginResponse) response.body()).getUser_info().getStatus().equalsIgnoreCase("Active")) {
                            contentActivity.onLoginChecked(false);
                        } else {
                            contentActivity.username = ((LoginResponse) response.body()).getUser_info().getUsername();
                            contentActivity.password = ((LoginResponse) response.body()).getUser_info().getPassword();
                            AppSettings settings = contentActivity.settings;
                            long expireDate = ((LoginResponse) response.body()).getUser_info().getExp_date();
                            settings.getClass();
                            SharedPreferences.Editor editorWithCommit = settings.preferences.edit();
                            // The expiry is stored per argument under the key expire_date followed
                            // by the argument. Both apply and commit write it, and commit waits
                            // for the write to finish.
                            editorWithCommit.putLong("expire_date" + this.argument, expireDate);
                            editorWithCommit.apply();
                            editorWithCommit.commit();
                            
                            AppSettings userSettings = contentActivity.settings;
                            String username = contentActivity.username;
                            SharedPreferences.Editor editorUsername = userSettings.preferences.edit();
                            editorUsername.putString("username", username);
                            editorUsername.apply();
                            
                            AppSettings passwordSettings = contentActivity.settings;
                            String password = contentActivity.password;
                            SharedPreferences.Editor editorPassword = passwordSettings.preferences.edit();
                            editorPassword.putString("password", password);
                            editorPassword.apply();
                            
                            // Server Time Calculation Logic
                            long timestampNow = ((LoginResponse) response.body()).getServerModel().getTimestamp_now();
                            String timeNow = ((LoginResponse) response.body()).getServerModel().getTime_now();
                            
                            long serverTimeDiff = 0;
                            try {
                                java.text.DateFormat sdf = TimeFormats.serverTimeFormat;
                                // This is the offset in milliseconds between the server's epoch
                                // timestamp, given in seconds, and its time text read with
                                // serverTimeFormat. For example, 10000 s is 10000000 ms, and a
                                // parsed 6400000 ms leaves 3600000, one hour. A parse failure
                                // leaves the offset at 0.
                                serverTimeDiff = (timestampNow * 1000) - sdf.parse(timeNow).getTime();
                            } catch (ParseException parseException) {
                                parseException.printStackTrace();
                            }
                            // The offset is kept both in the static XtreamPlayerAPP.timestamp for
                            // this process and in preferences under sever_time_offset.
                            XtreamPlayerAPP.timestamp = serverTimeDiff;
                            
                            SharedPreferences.Editor editorTime = contentActivity.settings.preferences.edit();
                            editorTime.putLong("sever_time_offset", serverTimeDiff);
                            editorTime.apply();
                            editorTime.commit();
                            
                            try {
                                // The VOD category result goes to LoadCallback kind 0. An
                                // exception while building or enqueueing the request falls back to
                                // loading live categories at once.
                                ApiClient.getService(contentActivity.settings.getBaseUrl()).getVodCategories(contentActivity.username, contentActivity.password).enqueue(new LoadCallback(contentActivity, 0));
                            } catch (Exception e) {
                                contentActivity.loadLiveCategories();
                            }
                        }
                        break;
                    }
                }
                // Reached when the body, user info or status is null.
                contentActivity.settings.setM3uPlaylist(true);
                contentActivity.startLoading(contentActivity.settings.getM3uUrl());
                break;
        }
    }
}
