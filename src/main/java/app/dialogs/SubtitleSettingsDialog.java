/*
 * Edits subtitle settings: on/off, size, text color and background color with opacity, all stored
 * through AppSettings. initViews binds each control to a FocusHighlightListener or
 * SettingsClickListener, distinguished by an int. It then copies its fields into the public
 * aliases those listeners read, and calls refreshPreview, which reloads every control from saved
 * settings. Dragging the seek bar saves subtitle_size and refreshes again. showColorPicker opens
 * SubtitleColorDialog and passes its dismissal to a DialogDismissListener holding this dialog.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.iptv.smarters.R;

import app.handlers.DialogDismissListener;

import app.base.BaseDialog;

import flix.pro.player.activities.SettingsActivity;
import flix.pro.player.models.WordModels;

import app.settings.AppSettings;

public final class SubtitleSettingsDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {

    public AppSettings mAppSettings;

    public WordModels mStrings;
    public Switch mSwitch;
    public SeekBar mSeekBar;
    public TextView mTextViewSubtitleSize;
    public ImageButton mBtnSubtitleColor;
    public ImageButton mBtnSubtitleBackgroundColor;
    public LinearLayout mColorLayout, mBackgroundColorLayout, mLayoutSubtitleSizeSeekBar;
    public LinearLayout mEnableLayout;
    /** The names the row listeners (SettingsClickListener, FocusHighlightListener) read. */
    public AppSettings settings;
    public LinearLayout sizeLayout, enableLayout, colorLayout, backgroundLayout;


    public SubtitleSettingsDialog(SettingsActivity context) {
        super(context);

        // The layout must be set before initViews, which looks up all its views.
        setContentView(R.layout.dlg_subtitle_settings);

        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initViews();

    }


    @Override
    public final void initViews() {
        super.initViews();

        // A fresh AppSettings is created each time initViews runs; refreshPreview and the seek
        // handler read it.
        mAppSettings = new AppSettings(getContext());

        mStrings = mAppSettings.getWords();

        TextView textViewHeader = findViewById(R.id.header_text);
        textViewHeader.setText(mStrings.getSubtitle_settings());


        TextView textViewEnableSubtitles = findViewById(R.id.str_enable_subtitle);

        mTextViewSubtitleSize = findViewById(R.id.txt_subtitle_size);
        TextView textViewSubtitleSize = findViewById(R.id.str_subtitle_size);
        TextView textViewSubtitleColor = findViewById(R.id.str_subtitle_color);
        TextView textViewSubtitleBgColor = findViewById(R.id.str_subtitle_background);

        mLayoutSubtitleSizeSeekBar = findViewById(R.id.size_layout);
        mColorLayout = findViewById(R.id.color_layout);
        mBackgroundColorLayout = findViewById(R.id.background_color_layout);

        mSeekBar = findViewById(R.id.subtitle_size_seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Focus listeners use indexes 0 to 3 (seek bar, switch, color button, background button),
        // and click listeners use 0 to 4.
        mSeekBar.setOnFocusChangeListener(new FocusHighlightListener(this,0));

        mEnableLayout = findViewById(R.id.subtitle_enable_layout);

        mSwitch = findViewById(R.id.subtitle_enable_switch);
        mSwitch.setOnFocusChangeListener(new FocusHighlightListener(this,1));
        mSwitch.setOnClickListener(new SettingsClickListener(this,0));

        mBtnSubtitleColor = findViewById(R.id.subtitle_color_button);
        mBtnSubtitleColor.setOnClickListener(new SettingsClickListener(this,1));
        mColorLayout.setOnClickListener(new SettingsClickListener(this,2));
        mBtnSubtitleColor.setOnFocusChangeListener(new FocusHighlightListener(this,2));

        mBtnSubtitleBackgroundColor = findViewById(R.id.subtitle_background_button);
        mBtnSubtitleBackgroundColor.setOnClickListener(new SettingsClickListener(this,3));
        mBackgroundColorLayout.setOnClickListener(new SettingsClickListener(this,4));
        mBtnSubtitleBackgroundColor.setOnFocusChangeListener(new FocusHighlightListener(this,3));


        // The aliases are filled after the listeners are registered but before refreshPreview, and
        // before any click or focus event can reach them.
        settings = mAppSettings;
        sizeLayout = mLayoutSubtitleSizeSeekBar;
        enableLayout = mEnableLayout;
        colorLayout = mColorLayout;
        backgroundLayout = mBackgroundColorLayout;
        refreshPreview();
    }

    public final void refreshPreview() {
        boolean enabled = mAppSettings.preferences.getBoolean("enable_subtitle", false);
        mSwitch.setChecked(enabled);
        // A stored size of 20 shows "20pt". The progress set below reaches onProgressChanged with
        // byUser false, so nothing is saved again.
        mTextViewSubtitleSize.setText(mAppSettings.getSubtitleSize() + "pt");
        mSeekBar.setProgress(mAppSettings.getSubtitleSize());

        // Color.parseColor throws IllegalArgumentException if the stored text is not a form it
        // accepts, such as "#RRGGBB".
        mBtnSubtitleColor.setColorFilter(Color.parseColor(mAppSettings.getSubtitleColor()));

        String backgroundColor = mAppSettings.getSubtitleBackgroundColor();
        int alpha = mAppSettings.getSubtitleBackgroundOpacity();
        // The stored opacity is used directly as the 0 to 255 alpha over the background's RGB. For
        // example, "#000000" with opacity 128 gives a half-transparent black tint.
        int parsedColor = Color.parseColor(backgroundColor);
        mBtnSubtitleBackgroundColor.setColorFilter(Color.argb(
                alpha,
                Color.red(parsedColor),
                Color.green(parsedColor),
                Color.blue(parsedColor)
        ));

    }


    public final void showColorPicker(int mode){
        // The mode is passed through unchanged to SubtitleColorDialog.
        SubtitleColorDialog dialog = new SubtitleColorDialog(getContext(),mode);
        dialog.setOnDismissListener(new DialogDismissListener(
                1,
                this
        ));
        dialog.show();
    }



    // region / * * * ON SEEK * * * /


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        // Only user drags are persisted; the programmatic setProgress in refreshPreview would
        // otherwise save and refresh in a loop.
        if(byUser){
            mAppSettings.saveInt(progress,"subtitle_size");
            refreshPreview();
        }
    }


    /**
     * Left empty; the interface requires it, and saving happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    // endregion

}
