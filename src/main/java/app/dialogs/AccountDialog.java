/*
 * Shows the account dialog. The constructor does all the work: it sets the layout, runs initViews,
 * and fills the localized labels from the stored word list. It then shows the MAC address, device
 * key, the current playlist's expiry date and the app's expiry date, all read from AppSettings.
 * The layout must be set before any findViewById lookup.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.iptv.smarters.R;

import app.base.BaseDialog;

import flix.pro.player.activities.HomeActivity;
import flix.pro.player.models.AppInfoModel;
import flix.pro.player.models.WordModels;

import app.settings.AppSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AccountDialog extends BaseDialog {
    public AccountDialog(HomeActivity context){

        super(context);

        // Parses the stored app expiry as year-month-day with no explicit locale, which is why the
        // lint warning is suppressed.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        setContentView(R.layout.dlg_account);

        initViews();

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        AppSettings appSettings = new AppSettings(context);
        WordModels strings = appSettings.getWords();
        AppInfoModel appInfoModel = appSettings.getAppInfo();

        ((TextView) findViewById(R.id.header_text)).setText(strings.getUser_account());

        ((TextView) findViewById(R.id.txt_mac_address)).setText(strings.getMac_address());
        ((TextView) findViewById(R.id.txt_device_key)).setText(strings.getDevice_key());
        ((TextView) findViewById(R.id.str_expire)).setText(strings.getExpire_date());
        ((TextView) findViewById(R.id.str_playlist_expiry_date)).setText(strings.getPlaylist_expire_date());


        TextView txtMacAddress = findViewById(R.id.mac);
        TextView txtExpire = findViewById(R.id.txt_expire);
        TextView txtPlaylistExpiryDate = findViewById(R.id.txt_playlist_expiry_date);
        TextView txtDevice = findViewById(R.id.txt_device);
        txtDevice.setText(appInfoModel.getDevice_key());
        txtMacAddress.setText(appSettings.getAppInfo().getMacAddress());
        // The playlist expiry is looked up by the URL of the playlist currently selected in
        // settings.
        txtPlaylistExpiryDate.setText(appSettings.getExpiryDate(appSettings.getCurrentPlaylist().getUrl()));

        try {
            // If the date is null or fails to parse, the exception is swallowed and txt_expire
            // keeps whatever the layout gave it.
            Date expire = dateFormat.parse(appInfoModel.getExpiredDate());
            // Date.getYear counts from 1900. An expiry of 2030-01-01 gives 130 and is shown, while
            // any year from 2440 on (540 or more) leaves the field unchanged.
            if(expire.getYear() < 540){
                txtExpire.setText(appInfoModel.getExpiredDate());
            }

        } catch (Exception ignored) { }
    }


}
