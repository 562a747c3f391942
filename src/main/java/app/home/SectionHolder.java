package app.home;


import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import O3.h_2;

/**
 * Caches a horizontal section: its nested list, titles, the "more" label, two scroll arrows and a
 * divider.
 */
public final class SectionHolder extends RecyclerView.ViewHolder {
   public final RecyclerView list;
   public final TextView title;
   public final TextView subtitle;
   public final TextView moreLabel;
   public final View leftArrow;
   public final View rightArrow;
   public final View divider;

   public SectionHolder(final View itemView) {
      super(itemView);
      // The nested RecyclerView must exist with this id, or construction fails.
      final View findViewById = itemView.findViewById(2131362203);
      h_2.d(findViewById, "findViewById(...)");
      this.list = (RecyclerView)findViewById;
      final View findViewById2 = itemView.findViewById(2131361972);
      h_2.d(findViewById2, "findViewById(...)");
      this.title = (TextView)findViewById2;
      final View findViewById3 = itemView.findViewById(2131361977);
      h_2.d(findViewById3, "findViewById(...)");
      this.subtitle = (TextView)findViewById3;
      final View findViewById4 = itemView.findViewById(2131361979);
      h_2.d(findViewById4, "findViewById(...)");
      this.moreLabel = (TextView)findViewById4;
      // The arrows and the divider are kept as plain View, so only visibility or clicks can be set
      // on them through these fields.
      final View findViewById5 = itemView.findViewById(2131362227);
      h_2.d(findViewById5, "findViewById(...)");
      this.leftArrow = findViewById5;
      final View findViewById6 = itemView.findViewById(2131362226);
      h_2.d(findViewById6, "findViewById(...)");
      this.rightArrow = findViewById6;
      final View findViewById7 = itemView.findViewById(2131362228);
      h_2.d(findViewById7, "findViewById(...)");
      this.divider = findViewById7;
   }
}
