/*
 * Shows the saved playlists in a grid alongside device details, a QR code and header buttons, and
 * reacts to remote and touch input. onCreate reads the app info from AppSettings, feeds its URL
 * list to the adapter, restores the last selected position and fills the localized labels. Tapping
 * a tile opens an action dialog, and the add button opens an add-playlist dialog. Both dialogs
 * toggle: a second request while one is shown removes it instead of opening another.
 * resetPlaylistPosition stores a new position, zeroes the stored load time and calls
 * reloadContent, while onLoadFinished hides the progress bar and reports the load result.
 */
package flix.pro.player.activities;

import app.handlers.PlayListClickListener;
import app.handlers.PlayListHolder;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.PlaylistAdapter;

import app.core.ContentLoadActivity;

import com.iptv.smarters.R;

import flix.pro.player.models.AppInfoModel;

import app.player.ui.AddPlaylistFragment;
import app.player.ui.PlaylistActionFragment;

import app.settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import listener.ActionListener;

import app.iptv.util.IptvUtils;

import toast.ToastUtils;

public class PlayListActivity extends ContentLoadActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Fallback index used when a clicked position lies past the end of the URL list.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * onCreate makes these header buttons unfocusable; dispatchKeyEvent makes them focusable again
     * once a key is pressed while the grid holds focus.
     */
    public ImageView backButton, refreshButton, addPlaylistButton;
    public AppCompatButton openWebsiteButton;

    public RelativeLayout progressBar;

    // grid view displaying the playlists
    public GridView playlistGrid;

    /**
     * Built over the same list that appInfo returns; its selectedPosition is set from the stored
     * playlist position.
     */
    public PlaylistAdapter playlistAdapter;

    // creating the instance to  get app info
    public AppInfoModel appInfo;

    // initialize playList url list
    public List urlList;

    // creating app setting instance
    public AppSettings appSettings;

    // date format of the expiry date
    @SuppressLint("SimpleDateFormat")
    public final
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Static helper that takes the activity explicitly. It saves position under
     * last_playlist_position, then writes 0 to last_loaded_time, and both writes happen before
     * reloadContent runs.
     */
    public static void resetPlaylistPosition(PlayListActivity activity, int position) {
        SharedPreferences.Editor edit = activity.appSettings.preferences.edit();
        edit.putInt("last_playlist_position", position);
        edit.apply();
        SharedPreferences.Editor sharedPrefsEditor = activity.appSettings.preferences.edit();
        sharedPrefsEditor.putLong("last_loaded_time", 0L);
        sharedPrefsEditor.apply();
        sharedPrefsEditor.commit();
        activity.reloadContent();
    }

    /**
     * Toggles the add-playlist dialog. If a fragment tagged fragment_add_playlist exists, it is
     * removed and nothing new is shown. Otherwise a fresh AddPlaylistFragment gets urlModel as
     * editedUrl and an ActionListener bound to this activity. onClick passes null here.
     */
    public final void showAddPlaylistDialog(AppInfoModel.UrlModel urlModel) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("fragment_add_playlist");
        if (prev != null) {
            fragmentTransaction.remove(prev);
            fragmentTransaction.commit();
            return;
        }
        ActionListener listener = new ActionListener(28, this);
        AddPlaylistFragment addPlaylistFragment = new AddPlaylistFragment();
        addPlaylistFragment.editedUrl = urlModel;
        addPlaylistFragment.dialogListener = listener;
        addPlaylistFragment.show(fragmentManager, "fragment_add_playlist");
    }

    /******| back button handlerEvent |******/
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are handled here; key-up and other actions go straight to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (event.getKeyCode()) {

                // Back is consumed by returning true, so the superclass never sees it. The
                // show_exit_dlg intent extra chooses between the exit dialog and closing, the same
                // choice onClick makes for btn_back.
                case KeyEvent.KEYCODE_BACK:
                    if (getIntent().getBooleanExtra("show_exit_dlg", false)) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                    return true;

                default:
                    // Any other key pressed while the grid has focus unlocks the three header
                    // buttons that onCreate left unfocusable, so the first presses stay inside the
                    // grid. The event is still passed on below.
                    if (playlistGrid.hasFocus()) {
                        backButton.setFocusable(true);
                        addPlaylistButton.setFocusable(true);
                        refreshButton.setFocusable(true);
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // handles clicks on the back and add playlist buttons
    @Override
    public void onClick(View v) {
        // Views other than the two listed ids are ignored.
        switch (v.getId()) {
            case R.id.btn_back:
                if (getIntent().getBooleanExtra("show_exit_dlg", false)) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.add_playlist:
                showAddPlaylistDialog(null);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        IptvUtils.enableFullScreen(this);

        // creating app setting instance
        appSettings = new AppSettings(PlayListActivity.this);

        // creating the instance to  get app info
        appInfo = appSettings.getAppInfo();

        // init localization strings
        initSettings();

        // attaching back button to its id
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setFocusable(false);

        // get the grid view from its id
        playlistGrid = findViewById(R.id.play_list);

        // getting the url list
        urlList = appInfo.getUrlList();

        // playlist adapter to display in listview
        playlistAdapter = new PlaylistAdapter(this, urlList);
        playlistGrid.setAdapter(playlistAdapter);
        playlistGrid.setOnItemClickListener(this);
        // A failure reading the stored position is swallowed and leaves 0, the first tile.
        int position = 0;
        try {
            // Obtain last playlist position
            position = appSettings.getLastPlaylistPosition();
        } catch (Exception e) {
        }
        // selectedPosition is set before notifyDataSetChanged so the redraw reflects it; the grid
        // then selects and scrolls to the same index.
        playlistAdapter.selectedPosition = position;
        playlistAdapter.notifyDataSetChanged();
        playlistGrid.setSelection(position);
        playlistGrid.smoothScrollToPosition(position);

        ((TextView) findViewById(R.id.txt_title)).setText(lang.getPlaylists());
        ((TextView) findViewById(R.id.str_scan_qr)).setText(lang.getScan_code());
        ((TextView) findViewById(R.id.txt_qr_description)).setText(lang.getTo_add_manage());
        ((TextView) findViewById(R.id.str_mac_address)).setText(lang.getMac_address());
        ((TextView) findViewById(R.id.str_device_key)).setText(lang.getDevice_key());
        ((TextView) findViewById(R.id.str_notification_title)).setText(lang.getNotification_title());
        ((TextView) findViewById(R.id.str_notification_body)).setText(lang.getNotification_body());

        // display mac address
        ((TextView) findViewById(R.id.txt_mac_address)).setText(appSettings.getAppInfo().getMacAddress());

        // display device key
        ((TextView) findViewById(R.id.txt_device_key)).setText(appInfo.getDevice_key());

        openWebsiteButton = findViewById(R.id.btn_open_website);

        openWebsiteButton.setOnClickListener(new PlayListClickListener(this, 0));

        // On Android TV the open-website button is removed from the layout entirely.
        if (IptvUtils.isAndroidTv(this))
            openWebsiteButton.setVisibility(View.GONE);

        // expire date
        // shown only when its year lies before 2440
        try {
            // Any parse failure, including a null or malformed date, is swallowed and leaves
            // txt_expire unchanged.
            final Date ad_expire = dateFormat3.parse(appInfo.getExpiredDate());
            // Date.getYear returns the year minus 1900, so 540 corresponds to 2440; for example,
            // 2030-01-01 gives 130 and is shown.
            if (ad_expire.getYear() < 540)
               ((TextView) findViewById(R.id.txt_expire)).setText(appInfo.getExpiredDate());
        } catch (Exception ignore) {
        }

        addPlaylistButton = findViewById(R.id.add_playlist);
        addPlaylistButton.setOnClickListener(this);
        addPlaylistButton.setFocusable(false);
        AppInfoModel appInfoModel = appSettings.getAppInfo();
        // The add button is hidden only when app info exists and reports unpaid; a null app info
        // leaves it visible.
        if (appInfoModel != null && !appInfoModel.getIsPaid()) {
            addPlaylistButton.setVisibility(View.GONE);
        }

        // getting progress bar from its id
        progressBar = findViewById(R.id.progress_bar);

        // imageview to load qr image code
        ImageView qrImage = findViewById(R.id.qr_code_imageview);
        // Glide loads the image at the URL that buildQrCodeUrl derives from this activity's
        // playlist URL.
        String playlistUrl = IptvUtils.buildPlaylistUrl(this);
        String qrUrl = IptvUtils.buildQrCodeUrl(playlistUrl);
        com.bumptech.glide.Glide.with(this)
                .load(qrUrl)
                .into(qrImage);

        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new PlayListClickListener(this, 1));
        refreshButton.setFocusable(false);
    }

    /**
     * Opens the action dialog for the tapped playlist, or removes one already shown instead, the
     * same toggle that showAddPlaylistDialog uses.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // get position
        int selectedPosition = position;

        // check the position
        if (appInfo.getUrlList().size() - 1 < selectedPosition) {
            // A position past the last index falls back to 0: with three URLs, position 5 gives 2
            // < 5 and picks the first URL.
            selectedPosition = INITIAL_VALUE;
        }

        // get the clicking url
        AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) appInfo.getUrlList().get(selectedPosition);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        @SuppressLint("CommitTransaction") FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("fragment_action_playlist");
        if (prev != null) {
            fragmentTransaction.remove(prev);
            fragmentTransaction.commit();
        } else {
            // The holder receives the resolved index and model, the same ones given to the
            // fragment.
            PlayListHolder listener = new PlayListHolder(this, selectedPosition, urlModel);
            PlaylistActionFragment fragment = new PlaylistActionFragment();
            fragment.urlModel = (urlModel);
            fragment.listener = (listener);
            fragment.show(fragmentManager, "fragment_action_playlist");
        }
    }

    /******|  hides the progress bar and shows the result toast |******/
    @Override
    public final void onLoadFinished(boolean isSuccess) {

        // The progress bar is hidden whatever the result. On success restoreUserData runs before
        // the success toast; on failure the pls_check_your_url message is shown.
        progressBar.setVisibility(View.GONE);

        if (isSuccess) {

            progressBar.setVisibility(View.GONE);
            restoreUserData();

            // show the success toast
            ToastUtils.successToast(this).show();
        } else {

            // display message
            ToastUtils.makeText(this, getString(R.string.pls_check_your_url), 0).show();
        }
    }
}
