/*
 * Lets the user pick the subtitle text color (colorType 0) or the background color and its
 * transparency (any other type), with a live preview in exampleView. initViews reads the size,
 * text color, background color and background opacity from AppSettings. It builds a ColorAdapter
 * with the color options and the current alpha, and sends selections through
 * ActivityActionCallback code 11. The seek bar works on the raw background alpha, and each user
 * move saves it, refreshes the percentage label, and repaints the adapter and the preview. For
 * text color the alpha stays 255 and the transparency row is hidden.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.iptv.smarters.R;

import app.adapters.ColorAdapter;
import app.adapters.FocusListener;
import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;
import app.base.BaseDialog;
import flix.pro.player.models.WordModels;
import app.settings.AppSettings;

import java.util.Objects;

public final class SubtitleColorDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    public TextView headerView;
    // 0 for the text color, otherwise the background color
    public final int colorType;
    public TextView exampleView;
    public HorizontalGridView colorList;
    public LinearLayout transparencyLayout;
    public SeekBar transparencySeekBar;
    public ColorAdapter colorAdapter;
    public TextView transparencyValueView;
    public AppSettings preferences;
    public WordModels words;
    /**
     * Alpha used for the preview background and passed to the adapter. It is 255 for the text
     * color type and the stored background opacity otherwise.
     */
    public int opacity;

    public SubtitleColorDialog(Context context, int type) {
        super(context);
        // Set before initViews, which reads this value when it first paints the preview background
        // below.
        this.opacity = 0;
        this.colorType = type;
        this.setContentView(R.layout.dlg_subtitle_color);
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.initViews();
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.headerView = (TextView) this.findViewById(R.id.header_text);
        this.exampleView = (TextView) this.findViewById(R.id.txt_example);
        this.colorList = (HorizontalGridView) this.findViewById(R.id.colors_list);
        this.transparencyLayout = (LinearLayout) this.findViewById(R.id.subtitle_transparency_layout);
        this.transparencySeekBar = (SeekBar) this.findViewById(R.id.subtitle_transparency_seek_bar);
        this.transparencySeekBar.setOnSeekBarChangeListener(this);
        this.transparencyValueView = (TextView) this.findViewById(R.id.txt_subtitle_transparency);
        this.preferences = new AppSettings(this.getContext());
        this.words = this.preferences.getWords();
        // TextView.setTextSize(float) treats the value as scaled pixels.
        this.exampleView.setTextSize(this.preferences.getSubtitleSize());
        this.exampleView.setTextColor(Color.parseColor(this.preferences.getSubtitleColor()));
        // The preview background uses the stored background color's red, green and blue channels
        // with this.opacity as alpha. Color.parseColor throws IllegalArgumentException if the
        // stored string is not a valid color.
        this.exampleView.setBackground(new ColorDrawable(Color.argb(this.opacity, Color.red(Color.parseColor(this.preferences.getSubtitleBackgroundColor())), Color.green(Color.parseColor(this.preferences.getSubtitleBackgroundColor())), Color.blue(Color.parseColor(this.preferences.getSubtitleBackgroundColor())))));
        final TextView textView = this.headerView;
        final WordModels words = this.words;
        final int colorType = this.colorType;
        String text;
        if (colorType == 0) {
            text = words.getSubtitle_color();
        } else {
            text = words.getSubtitle_background();
        }
        textView.setText(text);
        final int colorType2 = this.colorType;
        int opacity;
        if (colorType2 == 0) {
            opacity = 255;
        } else {
            opacity = this.preferences.getSubtitleBackgroundOpacity();
        }
        this.opacity = opacity;
        this.colorAdapter = new ColorAdapter(this.getContext(), IptvUtils.getColorOptions(), this.colorType, this.opacity, new ActivityActionCallback(this, 11));
        // Converts alpha to a whole percentage using integer division. For example, 128 × 100 /
        // 255 = 12800 / 255 = 50, and 255 gives 100.
        this.transparencyValueView.setText(String.valueOf(this.preferences.getSubtitleBackgroundOpacity() * 100 / 255));
        // The seek bar holds the raw alpha, not the percentage. This programmatic call reports
        // fromUser as false, so it does not trigger a save.
        this.transparencySeekBar.setProgress(this.preferences.getSubtitleBackgroundOpacity());
        // FocusListener gets code 6 and this dialog.
        this.transparencySeekBar.setOnFocusChangeListener(new FocusListener(6, this));
        if (this.colorType == 0) {
            // The text color always uses alpha 255, so the transparency control is hidden for it.
            this.transparencyLayout.setVisibility(View.GONE);
        }
        this.colorList.setAdapter(this.colorAdapter);
        if (IptvUtils.isNotAndroidTv(this.getContext())) {
            this.colorList.setHasFixedSize(true);
            // On devices other than Android TV, a one-row horizontal GridLayoutManager is set on
            // the color list.
            this.colorList.setLayoutManager(new GridLayoutManager(this.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        // Only user drags are handled, which stops the setProgress call in initViews from writing
        // the value straight back.
        if (isFromUser) {
            // The seek bar holds the background alpha in the range 0..255
            this.preferences.saveInt(progress, "subtitle_background_opacity");
            // For example, progress 64 gives 6400 / 255 = 25 percent.
            this.transparencyValueView.setText(String.valueOf(progress * 100 / 255));
            int alpha;
            if (this.colorType != 0) {
                // For the background type, the alpha is taken from settings after the save above.
                // The text color type ignores it and keeps 255.
                alpha = this.preferences.getSubtitleBackgroundOpacity();
            } else {
                alpha = 255;
            }
            this.opacity = alpha;
            // The adapter gets the same alpha as the preview, so its swatches and the example text
            // use one opacity.
            this.colorAdapter.alpha = alpha;
            this.colorAdapter.focusHandled = true;
            this.colorAdapter.c();
            // The preview is rebuilt with the new alpha and the stored background RGB, the same
            // way initViews builds it.
            this.exampleView.setBackground(new ColorDrawable(Color.argb(this.opacity, Color.red(Color.parseColor(this.preferences.getSubtitleBackgroundColor())), Color.green(Color.parseColor(this.preferences.getSubtitleBackgroundColor())), Color.blue(Color.parseColor(this.preferences.getSubtitleBackgroundColor())))));
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
    public static final int DEFAULT_COLOR = 0;
}
