/*
 * Tells the user whether an app update exists. The constructor inflates the layout, then compares
 * the stored app info's version code with the built-in version string. The result chooses the
 * description, the button text and which extra views appear, and the same flag is passed to
 * UpdateNowClickListener.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iptv.smarters.R;

import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.WordModels;

import app.base.BaseActivity;
import app.base.BaseDialog;
import app.settings.AppSettings;
import app.iptv.util.IptvUtils;

public final class UpdateAppDialog extends BaseDialog {
    public TextView descriptionView;
    public TextView versionView;
    public TextView downloaderCodeView;
    public Button confirmButton;
    public TextView updateDescriptionView;
    public WordModels words;
    public AppSettings settingsModel;

    public UpdateAppDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dlg_update_app);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();

        settingsModel = new AppSettings(getContext());
        words = settingsModel.getWords();

        versionView = (TextView) findViewById(R.id.txt_version);
        descriptionView = (TextView) findViewById(R.id.txt_description);
        updateDescriptionView = (TextView) findViewById(R.id.txt_update_description);
        downloaderCodeView = (TextView) findViewById(R.id.txt_downloader_code);

        AppInfoModel appInfo = this.settingsModel.getAppInfo();
        versionView.setText("1.0.3");
        long updateVersion = appInfo.getVersionCode();
        String currentVersion = "1.0.3";
        // Removing the dots turns "1.0.3" into 103, so an update is reported only when the stored
        // version code is above 103; 104 counts as an update, 103 does not.
        boolean updateAvailable = updateVersion > Long.parseLong(currentVersion.replaceAll("\\.", ""));

        descriptionView.setText(updateAvailable
                ? words.getNew_software_update_available()
                : words.getApp_is_up_to_date());

        // The extra line joins the version name and the update description with a hyphen, and it
        // appears only when an update exists.
        if (updateAvailable) {
            updateDescriptionView.setVisibility(View.VISIBLE);
            updateDescriptionView.setText(
                    appInfo.getVersion() + "-" + appInfo.getUpdate_description());
        }

        confirmButton = (Button) findViewById(R.id.btn_yes);
        confirmButton.setText(updateAvailable ? words.getUpdate_now() : words.getOk());
        confirmButton.setOnClickListener(new UpdateNowClickListener(this, updateAvailable));

        // The downloader code view is shown only when an update exists and the device passes
        // IptvUtils' device check.
        if (updateAvailable && IptvUtils.isAmazonDevice()) {
            downloaderCodeView.setVisibility(View.VISIBLE);
        }
    }
}
