package images;

import com.bumptech.glide.request.RequestOptions;

/** Glide options for app icons: fitted into their box and shown without a cross-fade. */
public final class IconOptions {
    public static RequestOptions defaults() {
        // Each call builds new options, so a caller can change them without affecting other
        // callers.
        return RequestOptions.fitCenterTransform().dontAnimate();
    }
}
