package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;

import O3.h_2;

/**
 * Keeps the LinearLayout that the row's children are added to.
 */
public final class RowHolder extends RecyclerView.ViewHolder {
   public final LinearLayout row;

   public RowHolder(final View itemView) {
      super(itemView);
      final View findViewById = itemView.findViewById(2131362329);
      h_2.d(findViewById, "findViewById(...)");
      this.row = (LinearLayout)findViewById;
   }
}
