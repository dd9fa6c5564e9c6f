/*
 * Routes one focus callback to several screens: kind picks how target is cast and which of its
 * views reflects focus. Kind 0 marks an episode card's title and border and scales the card. Kinds
 * 1 to 6 toggle the selected or activated state on a control button, menu, switch or
 * settings-dialog row. Any other kind expands or collapses a series player control fragment. Kind
 * and target must match, or the first focus change fails with ClassCastException.
 */
package app.adapters;

import android.view.View;

import app.dialogs.GeneralSettingsDialog;
import app.dialogs.PlayerSettingsDialog;
import app.dialogs.SubtitleColorDialog;
import flix.pro.player.components.ControlButton;
import flix.pro.player.components.Menu;
import flix.pro.player.components.SwitchButton;
import app.player.ui.SeriesPlayerTvControlFragment;

public final class FocusListener implements View.OnFocusChangeListener {
    /**
     * 0 is an episode card, 1 a control button, 2 a menu, 3 a switch button, 4 to 6 settings
     * dialogs, and any other value the series player control fragment.
     */
    public final int kind;
    /**
     * Cast on each focus change to the type its kind expects.
     */
    public final Object target;

    public FocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0:
                EpisodeHolder holder = (EpisodeHolder) target;
                holder.title.setSelected(hasFocus);
                holder.borderView.setActivated(hasFocus);
                // Focused cards keep full size and unfocused ones shrink to 90 percent, so a 200
                // px card draws at 180 px when it is not focused.
                float scale = hasFocus ? 1.0F : 0.9F;
                View view1 = holder.a;
                view1.setScaleX(scale);
                view1.setScaleY(scale);
                break;
            case 1:
                ControlButton button = (ControlButton) target;
                button.imageView.setSelected(hasFocus);
                break;
            case 2:
                Menu menu = (Menu) target;
                menu.textView.setSelected(hasFocus);
                break;
            case 3:
                SwitchButton switchButton = (SwitchButton) target;
                switchButton.view.setActivated(hasFocus);
                break;
            case 4:
                PlayerSettingsDialog dialog = (PlayerSettingsDialog) target;
                dialog.sizeLayout.setActivated(hasFocus);
                break;
            case 5:
                GeneralSettingsDialog dialog2 = (GeneralSettingsDialog) target;
                dialog2.autoStartRow.setActivated(hasFocus);
                break;
            case 6:
                SubtitleColorDialog dialog3 = (SubtitleColorDialog) target;
                dialog3.transparencyLayout.setActivated(hasFocus);
                break;
            default:
                // Expands the bottom guideline while focused and collapses it otherwise.
                SeriesPlayerTvControlFragment fragment = (SeriesPlayerTvControlFragment) target;
                fragment.setExpanded(hasFocus);
        }

    }
}
