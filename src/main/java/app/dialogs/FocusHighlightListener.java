/*
 * Mirrors a view's focus state onto one row of SubtitleSettingsDialog by setting that row's layout
 * as activated while the view is focused. index selects the row: 0 is size, 1 is enable, 2 is
 * color, and any other value is background.
 */
package app.dialogs;

import android.view.View;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final SubtitleSettingsDialog owner;
    public final int index;

    public FocusHighlightListener(SubtitleSettingsDialog context, int index) {
        this.index = index;
        this.owner = context;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (index) {
            case 0 -> owner.sizeLayout.setActivated(hasFocus);
            case 1 -> owner.enableLayout.setActivated(hasFocus);
            case 2 -> owner.colorLayout.setActivated(hasFocus);
            // Every index above 2, including any unexpected value, lands on the background row.
            default -> owner.backgroundLayout.setActivated(hasFocus);
        }
    }
}
