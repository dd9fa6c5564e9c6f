/*
 * A focusable, clickable button made of a label, an icon and a bottom color strip, each taken from
 * XML attributes when the view is inflated; a FocusListener built with 1 reacts to its focus
 * changes, and setName and setImage let callers change the label and icon afterwards.
 */
package flix.pro.player.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.FocusListener;

import com.iptv.smarters.R;

import styles.StyleAttrs;

public class ControlButton extends ConstraintLayout {
    public TextView textView;
    public ImageView imageView;
    public View view;

    public ControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.control_button, this, true);
        this.textView = findViewById(R.id.name);
        this.imageView = (ImageView) findViewById(R.id.icon);
        this.view = findViewById(R.id.bottom_color_view);
        // Attributes are read by index into StyleAttrs.attributes, where 7 is the label, 3 the
        // icon resource and 5 the strip color, and the array is recycled once read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleAttrs.attributes);
        if (obtainStyledAttributes != null) {
            setName(obtainStyledAttributes.getString(7));
            setImage(obtainStyledAttributes.getResourceId(3, 0));
            int color = obtainStyledAttributes.getColor(5, 0);
            // Zero doubles as "not set", so a fully transparent color leaves the layout's own
            // strip background.
            if (color != 0) {
                this.view.setBackgroundColor(color);
            }
            obtainStyledAttributes.recycle();
        }
        setClickable(true);
        setFocusable(true);
        setOnFocusChangeListener(new FocusListener(1, this));
    }

    public void setImage(int resId) {
        this.imageView.setImageResource(resId);
    }

    public void setName(String str) {
        this.textView.setText(str);
    }
}
