package callbacks;

import app.dialogs.ConfirmationCallback;

import flix.pro.player.SplashActivity;
import flix.pro.player.models.AppInfoModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers the device info request of SplashActivity, and the Retry/Exit buttons of the network
 * error dialog shown when that request fails.
 */
public final class SplashCallback implements Callback<AppInfoModel>, ConfirmationCallback {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<AppInfoModel> call, Response<AppInfoModel> response) {
        // A reply without a body counts as a failure, so the user can retry.
        if (response.body() == null) {
            // A missing body leads to the same Retry/Exit dialog as a failed call.
            SplashActivity.showConfirmationDialog(this.activity);
            return;
        }
        // From here the activation check reads the info from the activity.
        this.activity.appInfo = response.body();
        SplashActivity.checkActivation(this.activity);
    }

    @Override
    public final void onFailure(Call<AppInfoModel> call, Throwable throwable) {
        SplashActivity.showConfirmationDialog(this.activity);
    }

    @Override
    public final void onConfirmed() {
        // Retry sends the request again from the start.
        this.activity.fetchServerConfig();
    }

    @Override
    public final void onCancelled() {
        // Exit closes the splash screen.
        this.activity.finish();
    }
}
