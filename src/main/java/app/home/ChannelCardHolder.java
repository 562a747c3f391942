/*
 * Builds a holder for one channel card by finding five child views in the card once and keeping
 * them in public final fields, which binding code then reads directly. The lookups are
 * independent, so their order does not matter.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Caches the five views of a channel card. A missing id or wrong view type fails in the
 * constructor.
 */
public final class ChannelCardHolder extends RecyclerView.ViewHolder {
   /**
    * Kept as a plain View, so no cast can fail for this id.
    */
   public final View logoBox;
   public final ImageView logo;
   public final TextView initials;
   public final TextView name;
   public final TextView group;

   public ChannelCardHolder(final View itemView) {
      super(itemView);
      final View findViewById = itemView.findViewById(2131361961);
      // The null check runs before the cast because casting null succeeds; without it a missing
      // view would sit in the field as null.
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.logoBox = findViewById;
      final View findViewById2 = itemView.findViewById(2131361962);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
      this.logo = (ImageView)findViewById2;
      final View findViewById3 = itemView.findViewById(2131361963);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
      this.initials = (TextView)findViewById3;
      final View findViewById4 = itemView.findViewById(2131361964);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
      this.name = (TextView)findViewById4;
      final View findViewById5 = itemView.findViewById(2131361960);
      Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
      this.group = (TextView)findViewById5;
   }
}
