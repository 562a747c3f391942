/*
 * Caches one LinearLayout from a news row item view for binding code to fill.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RowHolder extends RecyclerView.ViewHolder {
   public final LinearLayout row;

   public RowHolder(final View itemView) {
      super(itemView);
      // A missing id fails the null check and a non-LinearLayout fails the cast.
      final View rowView = itemView.findViewById(R.id.news_block_rows);
      Intrinsics.checkNotNullExpressionValue(rowView, "findViewById(...)");
      this.row = (LinearLayout)rowView;
   }
}
