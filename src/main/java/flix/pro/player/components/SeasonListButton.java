/*
 * A focusable, clickable season button with a text label on the secondary button background;
 * setName replaces the label.
 */
package flix.pro.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;

public class SeasonListButton extends ConstraintLayout {
    public TextView textView;

    public SeasonListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_season_list, this, true);
        this.textView = (TextView) findViewById(R.id.name);
        // The label is selected from the start so it can scroll as a marquee if the layout
        // ellipsizes it that way.
        this.textView.setSelected(true);
        setBackgroundResource(R.drawable.button_secondary_bg);
        setFocusable(true);
        setClickable(true);
    }

    public void setName(String str) {
        this.textView.setText(str);
    }
}
