/*
 * Handles the add-playlist dialog's clicks, picked by the type given at creation. Type 0 closes, 1
 * validates and saves, 2 selects M3U mode, and any other value selects the credentials mode.
 * Saving reads the four inputs, builds and checks the playlist URL, and then, if a listener is
 * set, posts a form with the encoded playlist data through ApiClient. The result goes to a
 * LoginResponseCallback on the listener's PlayListActivity, and the dialog is dismissed.
 */
package app.player.ui;

import android.view.View;
import android.widget.Toast;

import flix.pro.player.activities.PlayListActivity;

import java.util.regex.Pattern;

import org.json.JSONObject;

import app.handlers.LoginResponseCallback;
import listener.ActionListener;
import api.ApiClient;
import okhttp3.FormBody;
import util.NetUtils;
import app.iptv.util.IptvUtils;

public final class PlaylistClickListener implements View.OnClickListener
{
    public final int type;
    public final AddPlaylistFragment fragment;

    public PlaylistClickListener(final AddPlaylistFragment fragment, final int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        boolean hasCredentials = false;
        final int type = this.type;
        final AddPlaylistFragment fragment = this.fragment;
        switch (type) {
            default: {
                fragment.selectType(false);
                break;
            }
            case 0: {
                fragment.dismiss();
                break;
            }
            case 1: {
                final String name = fragment.nameInput.getText().toString();
                final String url = fragment.urlInput.getText().toString();
                final String username = fragment.usernameInput.getText().toString();
                final String password = fragment.passwordInput.getText().toString();
                final String playlistUrl;
                if (!fragment.m3uMode) {
                    // In credentials mode the entered URL becomes a get.php query. For example,
                    // host:8080 with user u and password p gives
                    // host:8080/get.php?username=u&password=p&type=m3u_plus&output=ts.
                    playlistUrl = url + "/get.php?username=" + username + "&password=" + password + "&type=m3u_plus&output=ts";
                }
                else {
                    playlistUrl = url;
                }
                boolean validUrl = false;
                if (!url.isEmpty()) {
                    // Flag 2 is Pattern.CASE_INSENSITIVE. Only the entered URL is checked, not the
                    // built one, and a non-empty name is also required.
                    if (Pattern.compile("^(https?://)?((([a-z\\d]([a-z\\d-]*[a-z\\d])*)\\.)+[a-z]{2,}|((\\d{1,3}\\.){3}\\d{1,3}))(\\:\\d+)?(\\/[-a-z\\d%_.~+]*)*(\\?[;&a-z\\d%_.~+=-]*)?(\\#[-a-z\\d_]*)?$", 2).matcher(url).matches() && !name.isEmpty()) {
                        validUrl = true;
                    }
                }
                if (!username.isEmpty() && !password.isEmpty()) {
                    hasCredentials = true;
                }
                // Saving goes ahead only when the URL and name are valid and either M3U mode is on
                // or both username and password are filled. Otherwise a toast is shown and the
                // dialog stays open.
                if ((!fragment.m3uMode || !validUrl) && (!validUrl || !hasCredentials)) {
                    Toast.makeText(fragment.requireContext(), "Incorrect values", Toast.LENGTH_SHORT).show();
                    break;
                }
                final ActionListener dialogListener = fragment.dialogListener;
                if (dialogListener != null) {
                    String listId;
                    if (fragment.editedUrl != null) {
                        listId = fragment.editedUrl.getListId();
                    }
                    else {
                        listId = null;
                    }
                    String playlistType;
                    if (fragment.m3uMode) {
                        playlistType = "general";
                    }
                    else {
                        playlistType = "xc";
                    }
                    // The listener's target is cast to PlayListActivity, so a listener with any
                    // other target makes this cast throw.
                    final PlayListActivity playListActivity = (PlayListActivity)dialogListener.target;
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("device_id", NetUtils.encodeId(IptvUtils.buildDeviceCode(playListActivity)));
                        // When adding, listId is null, and JSONObject.put with a null value leaves
                        // the key out of the object.
                        jsonObject.put("playlist_id", listId);
                        jsonObject.put("playlist_name", name);
                        jsonObject.put("playlist_url", playlistUrl);
                        jsonObject.put("playlist_type", playlistType);
                    }
                    catch (Exception ex) {}
                    playListActivity.progressBar.setVisibility(View.VISIBLE);
                    final String data = NetUtils.encodeRequest(jsonObject);
                    // The builder percent-encodes the name and value of the form field.
                    final FormBody body = new FormBody.Builder().add("data", data).build();
                    ApiClient.getService("https://api.media-portal.example/").postPlaylist(body).enqueue(new LoginResponseCallback(playListActivity, listId, 0));
                }
                // The dialog is dismissed after a valid save whether or not a listener is set,
                // even while the request may still be running.
                fragment.dismiss();
                break;
            }
            case 2: {
                fragment.selectType(true);
                break;
            }
        }
    }
}
