/*
 * A menu entry built from XML attributes: an icon and a label sit in a LinearLayout whose
 * orientation, icon size, text size, gap and bottom strip color come from StyleAttrs indices.
 * setImage resizes the icon to the stored itemSize, so that size must be known before the icon is
 * set. A FocusListener built with 2 handles focus changes.
 */
package flix.pro.player.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.FocusListener;

import com.iptv.smarters.R;

import app.iptv.util.IptvUtils;

import styles.StyleAttrs;

public class Menu extends ConstraintLayout {
    public int itemSize;
    public LinearLayout linearLayout;
    public TextView textView;
    public View view;
    public ImageView imageView;

    public Menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_menu, this, true);
        this.textView = findViewById(R.id.txt_name);
        // The selected state lets the label scroll if the layout ellipsizes it as a marquee; when
        // IptvUtils reports Android TV, the label stays unselected.
        if (IptvUtils.isNotAndroidTv(getContext())) {
            this.textView.setSelected(true);
        }
        this.imageView = (ImageView) findViewById(R.id.image_logo);
        this.linearLayout = (LinearLayout) findViewById(R.id.menu_content);
        this.view = findViewById(R.id.bottom_color_view);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleAttrs.attributes);
        if (obtainStyledAttributes != null) {
            setName(obtainStyledAttributes.getString(7));
            // This is read before setImage below, so the icon gets this square size; with 0 the
            // icon keeps its layout params.
            this.itemSize = obtainStyledAttributes.getDimensionPixelSize(4, 0);
            float textSize = obtainStyledAttributes.getDimension(6, 0.0f);
            if (textSize != 0.0f) {
                // In pixels, since getDimension already returns pixels.
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // A nonzero value makes the gap view a square of that many pixels, for example 8 px
            // wide and 8 px tall; zero keeps the layout's gap.
            int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(2, 0);
            if (dimensionPixelSize != 0) {
                findViewById(R.id.gap).setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize));
            }
            setImage(obtainStyledAttributes.getResourceId(3, 0));
            // The default 1 is LinearLayout.VERTICAL, so an entry without this attribute lays out
            // its children vertically.
            int orientation = obtainStyledAttributes.getInteger(8, 1);
            this.linearLayout.setOrientation(orientation);
            // The text is centred under a vertical icon and left-aligned beside a horizontal one.
            this.textView.setGravity(orientation != 0 ? Gravity.CENTER : Gravity.LEFT);
            // Zero counts as unset, which leaves the strip's layout color.
            int color = obtainStyledAttributes.getColor(5, 0);
            if (color != 0) {
                this.view.setBackgroundColor(color);
            }
            obtainStyledAttributes.recycle();
        }
        setOnFocusChangeListener(new FocusListener(2, this));
        setFocusable(true);
        setClickable(true);
    }

    public void setImage(int resId) {
        this.imageView.setImageResource(resId);
        if (this.itemSize != 0) {
            this.imageView.setLayoutParams(new LinearLayout.LayoutParams(this.itemSize, this.itemSize));
        }
    }

    public void setName(String str) {
        this.textView.setText(str);
    }
}
