/*
 * Binds a list of CastModel entries into rows that show a name and a profile image. It also
 * attaches focus and click listeners that pass each row's model and position on. items starts
 * null, so a() returns 0 until something outside assigns a list. f reads items by position and
 * casts each entry to CastModel.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import com.iptv.smarters.R;

import app.handlers.ActivityActionCallback;
import app.iptv.util.IptvUtils;
import callbacks.TriConsumer;

import flix.pro.player.models.CastModel;

import java.util.List;

import android.view.LayoutInflater;

public final class CastAdapter extends f0_2 {
    public final Context context;
    public final TriConsumer listener;
    /**
     * Assigned from outside after construction; every entry must be a CastModel or the cast in f
     * fails.
     */
    public List items;

    public CastAdapter(Context context, ActivityActionCallback listener) {
        super();
        this.context = context;
        this.listener = listener;
        items = null;
    }

    @Override
    public final int a() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void f(c1_2 viewHolder, int position) {
        CastHolder holder = (CastHolder) viewHolder;
        CastModel item = (CastModel) items.get(position);

        String title = item.getName();
        holder.nameView.setText(title);
        if (IptvUtils.isNotAndroidTv(context)) {
            holder.nameView.setSelected(true);
        }

        String imagePath = item.getProfile_path();
        // A blank profile path gives a null URL, so loadImage receives null rather than the bare
        // base address; otherwise the path, for example "/abc.jpg", is appended to the fixed w300
        // image base.
        String imageUrl = IptvUtils.isBlank(imagePath).booleanValue()
                ? null
                : "https://image.tmdb.org/t/p/w300" + imagePath;
        holder.imageView.loadImage(imageUrl, ImageView.ScaleType.CENTER_CROP);

        holder.a.setOnFocusChangeListener(new MovieFocusListener(this, holder, item, position, 1));
        holder.a.setOnClickListener(new ItemClickListener(this, item, position, 1));
        holder.a.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new CastHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast, parent, false));
    }
}
