package app.home;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import toast.ToastUtil;

/**
 * Listener for the main screen's background image load; holds the activity and the URI being
 * loaded so the failure hook can react to that URI.
 */
public final class BackgroundImageCallback implements RequestListener<Drawable> {
    public final MainActivity activity;
    public final String contentUri;

    public BackgroundImageCallback(MainActivity mainActivity, String uri) {
        this.activity = mainActivity;
        this.contentUri = uri;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        // Returning false lets the loader put the drawable into its target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> imageTarget, boolean isFirstResource) {
        Intrinsics.checkNotNullParameter(imageTarget, "target");
        ImageView imageView = this.activity.backgroundImage;
        if (imageView != null) {
            // Clearing the drawable removes the image shown before, so a failed load leaves an
            // empty background rather than a stale one.
            imageView.setImageDrawable(null);
            if (StringsKt.startsWith(this.contentUri, "content://", false)) {
                MainActivity mainActivity = this.activity;
                String string = mainActivity.getString(R.string.background_image_load_error);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ToastUtil.showToast(mainActivity, string, 1900L);
                return false;
            }
            return false;
        }
        // Reached only when the activity's background view was never initialised.
        Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
        throw null;
    }
}
