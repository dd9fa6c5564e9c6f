/*
 * A vertical slider for screen brightness that reuses the volume slider layout with a light icon,
 * starts at the system brightness and hands changes to a SeekBarListener; setWindow only stores a
 * Window in a public field.
 */
package flix.pro.player.components;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;

import listeners.SeekBarListener;

public class BrightnessSeekBar extends ConstraintLayout {
    public VerticalSeekBar seekBar;
    public Window window;

    public BrightnessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.volume_seek_bar, this, true);
        seekBar = findViewById(R.id.seekBar);
        ((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.ic_light);

        // The range 0 to 255 matches the scale of the system screen_brightness value read below.
        seekBar.setMax(255);
        // This value is used when the setting is absent, so the slider then starts at 50 of 255.
        int brightness = 50;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            // keep the default brightness
        }
        seekBar.setProgress(brightness);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
    }

    public void setWindow(Window window) {
        this.window = window;
    }
}
