package app.callbacks;

import android.widget.Toast;

import api.ApiClient;
import app.dialogs.ConfirmationCallback;
import app.dialogs.TypedConfirmationDialog;
import app.iptv.util.IptvUtils;

import flix.pro.player.activities.PlayListActivity;
import flix.pro.player.models.AppInfoModel;

import okhttp3.FormBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.NetUtils;

/**
 * Confirmation of the delete-playlist dialog: on yes, the portal is asked to delete the playlist at
 * position; once it has, the playlist leaves the url list, the stored app info and the grid.
 */
public final class DialogItemListener implements ConfirmationCallback, Callback<String> {
    public final PlayListActivity activity;
    public final int position;
    public final TypedConfirmationDialog dialog;

    public DialogItemListener(PlayListActivity activity, int position, TypedConfirmationDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onConfirmed() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any exception here is swallowed, including a position outside urlList. The key is
            // then missing and the request is still sent.
            jsonObject.put("device_id", NetUtils.encodeId(IptvUtils.buildDeviceCode(activity)));
            jsonObject.put("playlist_id", ((AppInfoModel.UrlModel) activity.urlList.get(position)).getListId());
        } catch (Exception ex) {}
        // The whole JSON object is encoded into the single form field "data".
        FormBody body = new FormBody.Builder().add("data", NetUtils.encodeRequest(jsonObject)).build();
        // Retrofit on Android calls back on the main thread, so onResponse may touch the views.
        ApiClient.getService("https://api.media-portal.example/").deletePlaylist(body).enqueue(this);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A refusal of the portal (an unknown playlist) keeps the list as it is.
        if (!response.isSuccessful()) {
            // onFailure never reads the throwable, so null can be passed.
            onFailure(call, null);
            return;
        }
        // The position was captured when the dialog opened, so urlList must not change between the
        // question and this answer.
        activity.urlList.remove(position);
        // The stored app_info is rewritten from activity.appInfo only after the removal.
        activity.appSettings.putString("app_info", activity.appSettings.gson.toJson(activity.appInfo));
        activity.playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        Toast.makeText(activity, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
    }
}
