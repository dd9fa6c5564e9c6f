package app.player.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the activation dialog: it takes the back key, so the dialog is left only
 * through its buttons.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True consumes the key, so back never closes the dialog. Other keys pass on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
