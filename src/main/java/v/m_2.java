package v;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * ConstraintLayout's ConstraintSet under its shrunk member names: c = clone, a = applyTo,
 * k = setGuidelinePercent.
 */
public class m_2 extends ConstraintSet {

    public void c(ConstraintLayout layout) {
        clone(layout);
    }

    public void a(ConstraintLayout layout) {
        applyTo(layout);
    }

    public void k(int guidelineId, float percent) {
        setGuidelinePercent(guidelineId, percent);
    }
}
