/*
 * A focusable, clickable button that inflates a fixed heart layout on the shared secondary button
 * background; it sets no attributes, text or listeners of its own, so callers attach any click
 * handling.
 */
package flix.pro.player.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;

public class HeartButton extends ConstraintLayout {
    public HeartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_heart, this, true);
        setBackgroundResource(R.drawable.button_secondary_bg);
        setFocusable(true);
        setClickable(true);
    }
}
