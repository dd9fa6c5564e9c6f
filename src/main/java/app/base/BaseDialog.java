package app.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs. Subclasses set their layout and then call {@link #initViews()}
 * themselves; the constructor does not, so their fields are set by then.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    /** Finds and binds the dialog's views; subclasses extend it. */
    public void initViews() {
    }
}
