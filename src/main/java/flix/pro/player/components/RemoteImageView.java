/*
 * Shows an image that Glide loads from a string, such as a URL, into a rounded view, alongside a
 * placeholder view; loadImage sets the scale type and then starts the load, and a
 * RemoteImageLoadListener holding this view receives Glide's load result.
 */
package flix.pro.player.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iptv.smarters.R;
import com.rishabhharit.roundedimageview.RoundedImageView;

import listeners.RemoteImageLoadListener;

import styles.StyleAttrs;

public class RemoteImageView extends ConstraintLayout {
    public Context context;
    public ImageView placeholderView;
    public RoundedImageView remoteImageView;


    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.remote_image_view, this, true);
        this.remoteImageView = findViewById(R.id.remote_image_view);
        this.placeholderView = (ImageView) findViewById(R.id.placeholder_image_view);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, StyleAttrs.attributes);
        if (obtainStyledAttributes != null) {
            // The corner radius is in pixels from attribute index 1; without that attribute the
            // radius is 0 and the corners stay square.
            int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(1, 0);
            this.remoteImageView.setCornerRadius(dimensionPixelSize);
            obtainStyledAttributes.recycle();
        }
        // The view is neither focusable nor clickable, so focus and clicks go to enclosing views.
        setFocusable(false);
        setClickable(false);
    }

    public final void loadImage(String str, ImageView.ScaleType scaleType) {
        this.remoteImageView.setScaleType(scaleType);
        setAttributes(str);
    }

    public void setAttributes(String str) {
        // Both views are made visible before each load, which undoes any hiding done after an
        // earlier load.
        placeholderView.setVisibility(View.VISIBLE);
        remoteImageView.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(this.context).load(str).listener(new RemoteImageLoadListener(this)).into(this.remoteImageView);
    }

    public void setPlaceHolderPadding(int padding) {
        // Drops the placeholder background and insets its content equally on all four sides; for
        // example, 12 gives 12 px on each side.
        placeholderView.setBackground(null);
        placeholderView.setPadding(padding, padding, padding, padding);
    }
}
