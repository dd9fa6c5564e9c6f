/*
 * Shows live-channel settings: a sort-order list, an auto-play switch, an archive-icon switch, and
 * OK/cancel buttons. initViews reads three preferences. It reads "live_channel_sort" with default
 * 0, and "live_auto_play" and "visible_archive_icon", both with default true. It builds a
 * ModalListAdapter that marks the stored sort, and sends list selections to ActivityActionCallback
 * code 9. Button clicks go to LiveSettingsClickListener (0 is OK, 1 is cancel), and switch focus
 * goes to FocusActivatedListener (0 is auto-play, 1 is archive icon). dispatchKeyEvent uses
 * focusIndex to move focus from the list to the switches.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.iptv.smarters.R;

import app.adapters.ModalListAdapter;
import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;
import app.base.BaseDialog;
import app.settings.AppSettings;
import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.WordModels;

import java.util.ArrayList;
import java.util.Objects;

public final class LiveChannelSettingsDialog extends BaseDialog {
    public ModalListAdapter channelAdapter;
    /**
     * Starts at -1 and is not updated in this class. The key interception below fires only while
     * it equals 2.
     */
    public int focusIndex;
    public AppSettings preferences;
    public AppCompatButton okButton;
    public LinearLayout autoPlayLayout;
    public Switch autoPlaySwitch;
    public LinearLayout archiveIconLayout;
    public Switch archiveIconSwitch;
    public WordModels words;
    public AppCompatButton cancelButton;
    public LiveVerticalGridView channelList;

    public LiveChannelSettingsDialog(SettingsActivity context) {
        super(context);
        // This is set before initViews so the field holds -1 before any key event can arrive.
        this.focusIndex = -1;
        this.setContentView(R.layout.dlg_live_channel_settings);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.initViews();
    }
    public static final int DEFAULT_SORT = 0;

    @Override
    public final void initViews() {
        super.initViews();
        this.preferences = new AppSettings(this.getContext());
        this.words = this.preferences.getWords();
        ((TextView) this.findViewById(R.id.header_text)).setText(this.words.getLive_setting());
        ((TextView) this.findViewById(R.id.str_live_channel_sort)).setText(this.words.getLive_sort());
        ((TextView) this.findViewById(R.id.str_archive_icon)).setText(this.words.getVisible_archive_icon());
        this.channelList = (LiveVerticalGridView) this.findViewById(R.id.sort_list);
        this.okButton = (AppCompatButton) this.findViewById(R.id.btn_ok);
        this.okButton.setText(this.words.getOk());
        this.okButton.setOnClickListener(new LiveSettingsClickListener(this, 0));
        this.cancelButton = (AppCompatButton) this.findViewById(R.id.btn_cancel);
        this.cancelButton.setText(this.words.getCancel());
        this.cancelButton.setOnClickListener(new LiveSettingsClickListener(this, 1));
        // The stored sort value is passed to the adapter as the selected position in this options
        // list.
        ArrayList sortOptions = IptvUtils.getLiveSortOptions(this.getContext());
        int liveSort = 0;
        try {
            // getInt throws ClassCastException when the key holds another type. The catch keeps
            // the sort at 0 in that case.
            liveSort = this.preferences.preferences.getInt("live_channel_sort", 0);
        } catch (Exception e) {
        }
        this.channelAdapter = new ModalListAdapter(liveSort, this.getContext(), sortOptions, new ActivityActionCallback(this, 9));
        this.channelList.setAdapter(this.channelAdapter);
        this.channelList.setLoop(false);
        this.autoPlayLayout = (LinearLayout) this.findViewById(R.id.live_auto_play_lay);
        this.autoPlaySwitch = (Switch) this.findViewById(R.id.live_auto_play_enable_switch);
        // An absent key defaults to true, so auto-play starts enabled on a fresh install.
        // visible_archive_icon below follows the same rule.
        this.autoPlaySwitch.setChecked(this.preferences.preferences.getBoolean("live_auto_play", true));
        this.autoPlaySwitch.setOnFocusChangeListener(new FocusActivatedListener(this, 0));
        this.archiveIconLayout = (LinearLayout) this.findViewById(R.id.archive_icon_lay);
        this.archiveIconSwitch = (Switch) this.findViewById(R.id.archive_icon_enable_switch);
        this.archiveIconSwitch.setChecked(this.preferences.preferences.getBoolean("visible_archive_icon", true));
        this.archiveIconSwitch.setOnFocusChangeListener(new FocusActivatedListener(this, 1));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // DPAD down from the sort list at focus index 2 moves focus to the auto-play switch
        if (event.getAction() == 0 && event.getKeyCode() == 20 && this.channelList.hasFocus() && this.focusIndex == 2) {
            // Returning true consumes the event, so the default focus search does not also move
            // focus somewhere else.
            this.autoPlaySwitch.requestFocus();
            return true;
        }
        // Any other key, key release, or focus state falls through to the normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}
