/*
 * Grid cell holder that finds its image view and title view once, when the holder is created, so
 * binding can use the fields.
 */
package app.imagepicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView titleView;

    public ImageViewHolder(View view) {
        super(view);
        View image = view.findViewById(R.id.image_view);
        // A missing view id throws here, at creation, rather than later when the cell is bound.
        Intrinsics.checkNotNullExpressionValue(image, "findViewById(...)");
        this.imageView = (ImageView) image;

        View title = view.findViewById(R.id.title_view);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
    }
}
