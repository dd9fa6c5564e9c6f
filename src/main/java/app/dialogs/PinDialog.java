/*
 * Asks for the parental PIN before letting the caller continue. On the yes button it trims the
 * input and compares it, ignoring case, with "pin_code" (default "0000"). On a match it calls
 * onPinConfirmed and then dismisses; otherwise it shows an error toast. The stored PIN is read on
 * every click, so a change saved by the PIN change dialog applies here without reopening.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iptv.smarters.R;

import app.base.BaseDialog;
import app.settings.AppSettings;
import toast.ToastUtils;

public final class PinDialog extends BaseDialog implements View.OnClickListener {
    public final PinConfirmListener callback;
    public final EditText pinEdit;
    public final AppSettings preferences;

    public PinDialog(Context context, PinConfirmListener callback) {
        super(context);
        this.callback = callback;
        this.setContentView(R.layout.dlg_pin);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.preferences = new AppSettings(context);
        final Button yesButton = this.findViewById(R.id.btn_yes);
        this.pinEdit = this.findViewById(R.id.txt_pin);
        this.pinEdit.requestFocus();
        // The dialog is its own click listener and acts only on the btn_yes id.
        yesButton.setOnClickListener(this);
        this.initViews();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_yes) {
            String enteredPin = this.pinEdit.getText().toString().trim();
            String savedPin = "0000";
            try {
                savedPin = this.preferences.preferences.getString("pin_code", "0000");
            } catch (Exception e) {
            }
            if (enteredPin.equalsIgnoreCase(savedPin)) {
                // The callback runs before dismiss, while the dialog is still showing.
                this.callback.onPinConfirmed();
                this.dismiss();
            } else {
                // The dialog stays open, so the user can try again.
                ToastUtils.makeText(this.getContext(), "PinCod is incorrect.", 0).show();
            }
        }
    }
}
