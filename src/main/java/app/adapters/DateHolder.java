/*
 * Keeps the day-of-week and date text views of one catch-up date row, resolved by id once when the
 * holder is created.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.c1_2;

import com.iptv.smarters.R;

public final class DateHolder extends c1_2 {
    public final TextView week, date;

    public DateHolder(@NonNull View itemView) {
        super(itemView);
        week = (TextView) itemView.findViewById(R.id.txt_week);
        date = (TextView) itemView.findViewById(R.id.txt_date);
    }
}
