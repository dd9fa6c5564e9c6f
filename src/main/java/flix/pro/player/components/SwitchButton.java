/*
 * A focusable, clickable option button with a label from attribute index 7 and a bottom strip
 * view; a FocusListener built with 3 handles focus changes and a SwitchClickListener handles
 * clicks.
 */
package flix.pro.player.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.FocusListener;

import com.iptv.smarters.R;

import listeners.SwitchClickListener;

import styles.StyleAttrs;

public class SwitchButton extends ConstraintLayout {
    public static final int defaultState = 0;
    public TextView textView;
    public View view;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.option_button, this, true);
        this.textView = findViewById(R.id.txt_name);
        this.view = findViewById(R.id.bottom_color_view);
        // Only the label is read here; unlike ControlButton and Menu, no strip color is applied
        // from the attributes.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleAttrs.attributes);
        if (obtainStyledAttributes != null) {
            setName(obtainStyledAttributes.getString(7));
            obtainStyledAttributes.recycle();
        }
        setFocusable(true);
        setClickable(true);
        setOnFocusChangeListener(new FocusListener(3, this));
        // The listener is built without a reference to this button, so it works from the View it
        // is handed on each click.
        setOnClickListener(new SwitchClickListener());
    }

    public void setName(String str) {
        this.textView.setText(str);
    }
}
