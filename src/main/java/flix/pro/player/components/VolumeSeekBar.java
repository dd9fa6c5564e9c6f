/*
 * A vertical slider bound to the music stream volume: its range and start position come from
 * AudioManager, slider moves go to a SeekBarListener built with 1, and a VolumeObserver reacts to
 * Settings.System changes. The observer is registered in onAttachedToWindow and removed in
 * onDetachedFromWindow, so it only receives changes between those calls.
 */
package flix.pro.player.components;

import app.handlers.ContextTask;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;

import listeners.SeekBarListener;
import listeners.VolumeObserver;

public class VolumeSeekBar extends ConstraintLayout {
    public static final int minLevel = 0;
    public AudioManager audioManager;
    public ImageView iconView;
    /**
     * This starts at 15 but is replaced in the constructor by the stream's real maximum.
     */
    public int maxVolume = 15;
    public VerticalSeekBar seekBar;
    public VolumeObserver volumeObserver;

    public VolumeSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.volume_seek_bar, this, true);
        this.seekBar = findViewById(R.id.seekBar);
        this.iconView = findViewById(R.id.icon);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager = audioManager;
        // The slider range equals the music stream's maximum, often 15.
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.maxVolume = streamMaxVolume;
        this.seekBar.setMax(streamMaxVolume);
        // The starting position is the current music volume, for example 7 of 15, so the slider
        // matches the device before any change.
        this.seekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        // Handler() binds to the constructing thread's looper, so observer callbacks arrive on the
        // thread that built the view, normally the UI thread.
        this.volumeObserver = new VolumeObserver(new Handler(), new ContextTask(4, this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observes all of Settings.System with descendants, because volume keys change those
        // values; ContextTask mode 4 resyncs the slider. Each attach registers again what detach
        // unregistered.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.volumeObserver);
    }

    @Override
    public final void onDetachedFromWindow() {
        // The public field could have been reassigned, so it is checked for null; unregistering
        // before super ends the observer's updates when the view leaves its window.
        VolumeObserver volumeObserver = this.volumeObserver;
        if (volumeObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
        super.onDetachedFromWindow();
    }
}
