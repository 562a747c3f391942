package dialogs;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/** Glide target of a logo: shows the loaded bitmap in its ImageView, on the card box behind it. */
public final class ImageTarget extends BitmapImageViewTarget {
    public ImageTarget(ImageView imageView, View box) {
        // The base target puts the loaded bitmap into imageView.
        super(imageView);
    }
}
