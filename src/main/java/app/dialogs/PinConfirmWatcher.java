package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The app's own text watchers; kind picks one. 3: the
 * confirmation field of ChangePinDialog, which takes the new PIN once it repeats the one typed
 * in the new-PIN field (otherwise there is no new PIN).
 */
public final class PinConfirmWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public PinConfirmWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 3: {
                ChangePinDialog dialog = (ChangePinDialog) target;
                String confirmed = s.toString();
                // The match is exact and case-sensitive: "1234" against "1234" sets newPin to
                // "1234", and "1234" against "1243" sets it to null. This runs only when the
                // confirmation field changes, so a later edit of the new-PIN field leaves newPin
                // as it was.
                dialog.newPin = confirmed.equals(dialog.newPassEdit.getText().toString()) ? confirmed : null;
                return;
            }
            default:
                return;
        }
    }
}
