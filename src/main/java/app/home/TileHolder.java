/*
 * Builds the holder for one news tile, finding its three views once in the constructor and keeping
 * them in public final fields that binding code reads.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Caches the image, title and source of a news tile. All three ids must be present.
 */
public final class TileHolder extends RecyclerView.ViewHolder {
   public final ImageView image;
   public final TextView title;
   public final TextView source;

   public TileHolder(final View itemView) {
      super(itemView);
      // Lookups are null-checked before the cast because casting null would succeed and leave a
      // null field.
      final View imageView = itemView.findViewById(R.id.news_tile_image);
      Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(...)");
      this.image = (ImageView)imageView;
      final View titleView = itemView.findViewById(R.id.news_tile_title);
      Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
      this.title = (TextView)titleView;
      final View sourceView = itemView.findViewById(R.id.news_tile_source);
      Intrinsics.checkNotNullExpressionValue(sourceView, "findViewById(...)");
      // After this all three fields are non-null.
      this.source = (TextView)sourceView;
   }
}
