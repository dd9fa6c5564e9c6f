/*
 * Edits the built-in player settings: which decoder to use and the playback buffer size. initViews
 * fills a non-looping decoder list with three labels (preferred, hardware, software), marks the
 * row stored under "renderer_decoder", and sets the seek bar from "play_buffer_size". The dialog
 * is its own seek-bar listener and saves the buffer size as soon as the user moves the bar.
 * dispatchKeyEvent lets d-pad down move from the last decoder row to the seek bar.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iptv.smarters.R;

import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.apps.LiveVerticalGridView;
import flix.pro.player.models.WordModels;

import app.base.BaseDialog;
import app.settings.AppSettings;
import app.handlers.ActivityActionCallback;
import app.adapters.FocusListener;
import app.adapters.ModalListAdapter;

import java.util.ArrayList;

public final class PlayerSettingsDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    public static final int INITIAL_VALUE = 0;
    public AppSettings settingsModel;
    public WordModels words;
    public LiveVerticalGridView decoderList;
    public SeekBar bufferSeekBar;
    public LinearLayout sizeLayout;
    public TextView bufferSizeLabel;
    public TextView bufferValueText;
    /**
     * Starts at -1. dispatchKeyEvent leaves the list downward only when this value is 2, the last
     * of the three rows.
     */
    public int focusedDecoderIndex = -1;

    public PlayerSettingsDialog(SettingsActivity settingsActivity) {
        super(settingsActivity);
        setContentView(R.layout.dlg_built_in_player_settings);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    @Override // app.base.BaseDialog
    public final void initViews() {
        super.initViews();
        AppSettings appSettings = new AppSettings(getContext());
        this.settingsModel = appSettings;
        this.words = appSettings.getWords();
        ((TextView) findViewById(R.id.header_text)).setText(this.words.getBuilt_in_player_settings());
        LiveVerticalGridView liveVerticalGridView = (LiveVerticalGridView) findViewById(R.id.decoder_list);
        this.decoderList = liveVerticalGridView;
        liveVerticalGridView.setLoop(false);
        int savedDecoder = 0;
        // savedDecoder and selected read the same key: one becomes the adapter's marked row, the
        // other the grid's selected position. A read error falls back to 0, the first option.
        try {
            savedDecoder = this.settingsModel.preferences.getInt("renderer_decoder", 0);
        } catch (Exception e) {
        }
        Context context = getContext();
        ArrayList decoderOptions = new ArrayList();
        // The order is fixed, because list positions 0, 1 and 2 correspond to the values of
        // "renderer_decoder".
        decoderOptions.add(this.words.getPreferredDecoder());
        decoderOptions.add(this.words.getHardware_decoder());
        decoderOptions.add(this.words.getSoftware_decoder());
        int selected = 0;
        try {
            selected = this.settingsModel.preferences.getInt("renderer_decoder", 0);
        } catch (Exception e) {
        }
        ModalListAdapter listAdapter = new ModalListAdapter(selected, context, decoderOptions, new ActivityActionCallback(this, 5));
        this.decoderList.setAdapter(listAdapter);
        this.decoderList.setSelectedPosition(savedDecoder);
        this.sizeLayout = (LinearLayout) findViewById(R.id.size_layout);
        this.bufferValueText = (TextView) findViewById(R.id.txt_buffer_size);
        TextView labelView = (TextView) findViewById(R.id.str_buffer_size);
        this.bufferSizeLabel = labelView;
        labelView.setText(this.words.getBuffer_size_limit());
        // Selecting a TextView lets a long label scroll as a marquee when the view is set up for
        // it.
        this.bufferSizeLabel.setSelected(true);
        SeekBar seekBar = (SeekBar) findViewById(R.id.buffer_size_seek_bar);
        this.bufferSeekBar = seekBar;
        seekBar.setOnFocusChangeListener(new FocusListener(4, this));
        this.bufferSeekBar.setOnSeekBarChangeListener(this);
        // Falls back to 50 when the key is missing or cannot be read; the same value sets both the
        // seek bar and its number text.
        int bufferSize = 50;
        try {
            bufferSize = this.settingsModel.preferences.getInt("play_buffer_size", 50);
        } catch (Exception e) {
        }
        this.bufferSeekBar.setProgress(bufferSize);
        this.bufferValueText.setText(String.valueOf(bufferSize));
    }

    @Override // android.app.Dialog
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // On key-down of d-pad down (20) while the decoder list has focus, the last row sends
        // focus to the seek bar; other rows use normal navigation.
        if (event.getAction() == 0 && event.getKeyCode() == 20 && this.decoderList.hasFocus()) {
            int currentDecoder = this.focusedDecoderIndex;
            if (currentDecoder == 2) {
                this.bufferSeekBar.requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Only user changes are saved. The setProgress call in initViews reports fromTouch as
        // false, so loading never writes the value back.
        if (fromTouch) {
            this.settingsModel.saveInt(progress, "play_buffer_size");
            this.bufferValueText.setText(String.valueOf(progress));
        }
    }

    /**
     * Start and stop of tracking need no action, because each progress change is already saved.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
