/*
 * A focusable, clickable trailer button whose label comes from the word set in AppSettings, read
 * once when the view is built, so later changes to those words don't reach an existing button.
 */
package flix.pro.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;

import flix.pro.player.models.WordModels;

import app.settings.AppSettings;

public class TrailerButton extends ConstraintLayout {
    public WordModels models;

    public TrailerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_trailer, this, true);
        // The word set is kept in a field, though only the trailer label is read here.
        this.models = new AppSettings(context).getWords();
        ((TextView) findViewById(R.id.name)).setText(this.models.getTrailer());
        setBackgroundResource(R.drawable.button_secondary_bg);
        setFocusable(true);
        setClickable(true);
    }
}
