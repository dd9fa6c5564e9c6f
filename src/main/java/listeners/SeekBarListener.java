/*
 * Applies each slider move at once, casting target to the bar type its kind needs, so kind and
 * target must match.
 */
package listeners;

import android.view.WindowManager;
import android.widget.SeekBar;

import flix.pro.player.components.BrightnessSeekBar;
import flix.pro.player.components.VolumeSeekBar;

/**
 * Slider listener of the player's side bars: kind 0 sets the window brightness of a
 * BrightnessSeekBar (0 to 255), kind 1 the music volume of a VolumeSeekBar.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
                BrightnessSeekBar brightnessSeekBar = (BrightnessSeekBar) target;
                WindowManager.LayoutParams params = brightnessSeekBar.window.getAttributes();
                // Window brightness runs from 0 to 1, so progress 128 gives about 0.50 and 255
                // gives full brightness.
                params.screenBrightness = progress / 255f;
                brightnessSeekBar.window.setAttributes(params);
                return;
            default:
                VolumeSeekBar volumeSeekBar = (VolumeSeekBar) target;
                // Stream 3 is the music stream; flags 0 change the volume without showing the
                // system volume panel.
                volumeSeekBar.audioManager.setStreamVolume(3, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
