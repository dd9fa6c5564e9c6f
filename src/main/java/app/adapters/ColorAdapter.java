/*
 * Lists color choices as swatches and marks the one stored in the "PREF" preferences. The
 * constructor reads the saved value for either the subtitle color (type 0) or the subtitle
 * background (any other type), falling back to the first entry of IptvUtils.getColorOptions().
 * Each bind paints the swatch with the shared alpha and shows the check mark only on the saved
 * color. While focusHandled is false, the same bind moves focus to that row and records its index
 * in selectedIndex.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

import callbacks.TriConsumer;
import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public final class ColorAdapter extends androidx.recyclerview.widget.f0_2 {
    public final List colors;
    public final TriConsumer listener;

    /**
     * Compared with each list entry by String.equals, so it must be spelled exactly like the list
     * entry for any row to show the check.
     */
    public String selectedColor;
    public int selectedIndex;
    /**
     * Alpha from 0 to 255 applied to every swatch; the constructor overwrites the default of 255.
     */
    public int alpha = 255;
    /**
     * While false, every bind of the saved color's row requests focus and updates selectedIndex.
     */
    public boolean focusHandled = false;

    public ColorAdapter(Context context, List colors, int type, int alpha, ActivityActionCallback listener) {
        this.colors = colors;
        new com.google.gson.Gson();
        new SimpleDateFormat("yyyy-MM-dd");

        SharedPreferences preferences = context.getSharedPreferences("PREF", 0);
        selectedColor = type == 0 ? preferences.getString("subtitle_color", (String) IptvUtils.getColorOptions().get(0))
                : preferences.getString("subtitle_background", (String) IptvUtils.getColorOptions().get(0));
        this.alpha = alpha;
        this.listener = listener;

    }

    @NonNull
    @Override
    public final c1_2 g(@NonNull RecyclerView parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public final void f(@NonNull c1_2 holder_, int position) {
        ColorHolder holder = (ColorHolder) holder_;

        String color = (String) colors.get(position);

        // Color.parseColor reads strings such as "#FF0000" and throws IllegalArgumentException on
        // text it cannot parse. Only the red, green and blue parts are kept and combined with
        // alpha, so "#FF0000" with alpha 128 gives half-transparent red.
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(alpha, Color.red(Color.parseColor(color)),
                Color.green(Color.parseColor(color)), Color.blue(Color.parseColor(color))));

        holder.cardView.setBackground(colorDrawable);

        holder.a.setOnFocusChangeListener(new ColorFocusListener(this, position, holder));
        holder.a.setOnClickListener(new ItemClickListener(position, 2, this, color));

        // INVISIBLE rather than GONE keeps the check mark's space in the layout, so every swatch
        // keeps the same size.
        holder.checkbox.setVisibility(color.equals(selectedColor) ? View.VISIBLE : View.INVISIBLE);

        if (color.equals(selectedColor) && !focusHandled) {
            selectedIndex = position;
            holder.a.requestFocus();
        }

    }


    @Override
    public final int a() {
        return colors == null ? 0 : colors.size();
    }
}
