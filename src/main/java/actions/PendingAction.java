package actions;

import app.dialogs.PinConfirmListener;
import app.vod.LiveTvFragment;

/**
 * An action held back until the parental PIN is confirmed, by kind: 24 selects the live category
 * at the given position.
 */
public final class PendingAction implements PinConfirmListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PendingAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onPinConfirmed() {
        switch (kind) {
            // For kind 24 target must be a LiveTvFragment and argument an Integer, or the casts
            // throw.
            case 24:
                ((LiveTvFragment) target).selectCategory((Integer) argument);
                return;
            // Other kinds are ignored.
            default:
        }
    }
}
