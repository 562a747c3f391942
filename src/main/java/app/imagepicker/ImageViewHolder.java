package app.imagepicker;

import recycler.ItemHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import runtime.Checks;

/**
 * Binds the image and title views once at construction; a layout missing either id fails here
 * instead of at bind time.
 */
public final class ImageViewHolder extends ItemHolder {
    public final ImageView imageView;
    public final TextView titleView;

    public ImageViewHolder(View view) {
        super(view);
        View imageViewView = view.findViewById(R.id.image_view);
        Checks.checkValue(imageViewView, "findViewById(...)");
        this.imageView = (ImageView) imageViewView;

        View titleViewView = view.findViewById(R.id.title_view);
        Checks.checkValue(titleViewView, "findViewById(...)");
        this.titleView = (TextView) titleViewView;
    }
}
