/*
 * Edits two general settings: whether to start at boot-up, and the user-agent string. The
 * constructor inflates the layout and calls initViews. initViews loads AppSettings and the word
 * set, labels every view from the word set, fills the field and the switch from stored values, and
 * attaches GeneralSettingsClickListener to OK (0) and Cancel (1); values are saved only there.
 * dispatchKeyEvent moves d-pad focus in a fixed order: switch, user-agent field, buttons.
 */
package app.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.iptv.smarters.R;

import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.models.WordModels;

import app.base.BaseDialog;
import app.settings.AppSettings;
import app.adapters.FocusListener;

import java.util.Objects;

public final class GeneralSettingsDialog extends BaseDialog {
    public AppSettings settingsModel;
    public WordModels words;
    public LinearLayout autoStartRow;
    public EditText userAgentInput;
    public Switch autoStartSwitch;
    public AppCompatButton okButton;
    public AppCompatButton cancelButton;

    public GeneralSettingsDialog(SettingsActivity settingsActivity) {
        super(settingsActivity);
        setContentView(R.layout.dlg_general_settings);
        Window window = getWindow();
        Objects.requireNonNull(window);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));

        initViews();
    }

    @Override // app.base.BaseDialog
    public final void initViews() {
        super.initViews();
        AppSettings appSettings = new AppSettings(getContext());
        this.settingsModel = appSettings;
        this.words = appSettings.getWords();
        ((TextView) findViewById(R.id.header_text)).setText(words.getGeneral_settings());
        autoStartRow = (LinearLayout) findViewById(R.id.auto_start_lay);
        TextView textView = (TextView) findViewById(R.id.str_auto_start);
        textView.setText(words.getAutostart_bootup());
        TextView textView2 = (TextView) findViewById(R.id.str_user_agent);
        textView2.setText(words.getUser_agent());
        EditText editText = (EditText) findViewById(R.id.txt_user_agent);
        userAgentInput = editText;
        editText.setText(settingsModel.getUserAgent());
        okButton = (AppCompatButton) findViewById(R.id.btn_ok);
        okButton.setText(words.getOk());
        okButton.setOnClickListener(new GeneralSettingsClickListener(this, 0));
        cancelButton = (AppCompatButton) findViewById(R.id.btn_cancel);
        cancelButton.setText(words.getCancel());
        cancelButton.setOnClickListener(new GeneralSettingsClickListener(this, 1));
        autoStartSwitch = (Switch) findViewById(R.id.auto_start_bootup_enable_switch);
        autoStartSwitch.setOnFocusChangeListener(new FocusListener(5, this));

        Switch autoStartSwitch = this.autoStartSwitch;
        AppSettings appSettings3 = this.settingsModel;
        boolean autoStart = false;
        // If reading fails, for example because the key holds a non-boolean value, the switch
        // starts unchecked.
        try {
            autoStart = appSettings3.preferences.getBoolean("auto_start", false);
        } catch (Exception e) {
        }

        autoStartSwitch.setChecked(autoStart);
    }

    @Override // android.app.Dialog
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events (action 0) are redirected; key-up events and unmatched keys go to
        // the default handling.
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            if (keyCode != 19) {
                // Key 20 is d-pad down: from the switch, focus jumps to the user-agent field.
                if (keyCode == 20 && this.autoStartSwitch.hasFocus()) {
                    this.userAgentInput.requestFocus();
                    return true;
                }
            } else {
                // Key 19 is d-pad up: it moves from the field to the switch, and from either
                // button to the field, instead of using the default focus search.
                if (this.userAgentInput.hasFocus()) {
                    this.autoStartSwitch.requestFocus();
                    return true;
                }
                if (this.okButton.hasFocus() || this.cancelButton.hasFocus()) {
                    this.userAgentInput.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
