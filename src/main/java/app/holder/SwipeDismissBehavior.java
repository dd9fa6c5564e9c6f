package app.holder;

/**
 * The three settings of a swipe-to-dismiss behaviour that MultiTypeHolder's kind-0 constructor
 * sets: where fading starts (e) and ends (f), as fractions of the width, and the swipe direction
 * (c). The UI library it comes from is not in the build.
 */
public final class SwipeDismissBehavior {
    /**
     * Fields not set stay at Java's default of 0.
     */
    public float e;
    public float f;
    public int c;
}
