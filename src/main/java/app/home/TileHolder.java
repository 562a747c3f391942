package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import O3.h_2;

/**
 * Caches the image and the two text views of a tile. All three ids must be present.
 */
public final class TileHolder extends RecyclerView.ViewHolder {
   public final ImageView image;
   public final TextView label;
   public final TextView caption;

   public TileHolder(final View itemView) {
      super(itemView);
      final View findViewById = itemView.findViewById(2131362152);
      h_2.d(findViewById, "findViewById(...)");
      this.image = (ImageView)findViewById;
      final View findViewById2 = itemView.findViewById(2131362153);
      h_2.d(findViewById2, "findViewById(...)");
      this.label = (TextView)findViewById2;
      final View findViewById3 = itemView.findViewById(2131362154);
      h_2.d(findViewById3, "findViewById(...)");
      this.caption = (TextView)findViewById3;
   }
}
