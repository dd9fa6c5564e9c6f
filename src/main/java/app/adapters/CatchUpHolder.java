/*
 * Looks up the time, description, live and program text views and the catch image of a catch-up
 * programme row once per inflated row. It keeps them as final fields so binding code can set them
 * directly.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

public final class CatchUpHolder extends c1_2 {
    public final TextView timeView;
    public final TextView descriptionView;
    public final TextView liveView;
    public final TextView programView;
    public final ImageView catchImage;

    public CatchUpHolder(View view) {
        super(view);
         timeView = view.findViewById(R.id.txt_time);
         descriptionView = view.findViewById(R.id.txt_description);
         liveView = view.findViewById(R.id.txt_live);
         programView = view.findViewById(R.id.txt_program);
         catchImage = view.findViewById(R.id.catch_image);
    }
}
