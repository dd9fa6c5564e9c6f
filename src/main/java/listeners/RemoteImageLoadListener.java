package listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import flix.pro.player.components.RemoteImageView;

/**
 * Load listener of a RemoteImageView: a loaded image hides the placeholder behind it, a failed load
 * hides the image and leaves the placeholder.
 */
public final class RemoteImageLoadListener implements RequestListener<Drawable> {
    public final RemoteImageView view;

    public RemoteImageLoadListener(RemoteImageView view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Only the image goes, so the placeholder stays as the fallback.
        view.remoteImageView.setVisibility(View.GONE);
        // false lets Glide go on and notify the target of the failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        view.placeholderView.setVisibility(View.GONE);
        // false lets Glide still set the drawable on the target; true would leave the image unset.
        return false;
    }
}
