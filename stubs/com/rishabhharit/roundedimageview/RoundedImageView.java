/*
 * STAND-IN for com.rishabhharit.roundedimageview.RoundedImageView, which is not served by any
 * registry the build reaches. An ImageView with the one member the app calls, setCornerRadius,
 * clipping the view to a rounded outline.
 */
package com.rishabhharit.roundedimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    private int cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(radius > 0);
    }
}
