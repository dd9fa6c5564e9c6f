package listeners;

import android.view.View;

/**
 * Click listener of a SwitchButton: each click turns its selected state over.
 */
public final class SwitchClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // No state is kept here; the view's selected flag is the value.
        view.setSelected(!view.isSelected());
    }
}
