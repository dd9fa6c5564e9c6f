package app.vod;

import app.dialogs.PinConfirmListener;

import gestures.GestureTouchListener;

/**
 * Live TV's channel callbacks: a confirmed PIN plays the selected channel, and a vertical swipe
 * over the fullscreen picture zaps (up to the next channel, down to the previous one).
 */
public final class LiveFragmentCallback implements PinConfirmListener, GestureTouchListener.Callback {
    public final LiveTvFragment fragment;

    public LiveFragmentCallback(LiveTvFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Plays whichever channel the fragment has selected when the PIN is accepted.
     */
    @Override
    public void onPinConfirmed() {
        fragment.playChannel();
    }

    @Override
    public void onSwipeUp() {
        // Up moves forward one channel.
        fragment.nextChannel();
    }

    @Override
    public void onSwipeDown() {
        // Down moves back one channel.
        fragment.previousChannel();
    }
}
