/*
 * Keeps the swatch layout, whose background shows the color, and the check mark image of one color
 * row; both are looked up by id once when the holder is created.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

public final class ColorHolder extends c1_2 {
    public final RelativeLayout cardView;
    public final ImageView checkbox;

    public ColorHolder(@NonNull View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        checkbox = itemView.findViewById(R.id.checkbox);
    }
}
