package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Caches every child view of the home header once, so binding never searches the view tree again.
 * Each lookup must find a view of the cast type, or construction fails.
 */
public final class HeaderHolder extends RecyclerView.ViewHolder {
   /**
    * Nine views are kept, and a tenth id is only checked for presence.
    */
   public final ImageView voiceButton;
   public final TextView appsTab;
   public final TextView iptvTab;
   public final TextView date;
   public final TextView time;
   public final ImageView wifiIcon;
   public final ImageView bluetoothIcon;
   public final ImageView ethernetIcon;
   public final View searchButton;

   public HeaderHolder(final View itemView) {
      super(itemView);
      // Every lookup is passed to Intrinsics.checkNotNullExpressionValue, so a layout without one of these ids fails here instead
      // of at bind time.
      final View findViewById = itemView.findViewById(2131362178);
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      // The voice button must be an ImageView, and any other widget with this id fails the cast
      // here.
      this.voiceButton = (ImageView)findViewById;
      // This view is looked up and checked but not kept, so the layout must still contain it.
      Intrinsics.checkNotNullExpressionValue(itemView.findViewById(2131362482), "findViewById(...)");
      final View findViewById2 = itemView.findViewById(2131362201);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
      // Both tabs must be TextViews. A Button is one, while a plain View or image widget fails the
      // cast.
      this.appsTab = (TextView)findViewById2;
      final View findViewById3 = itemView.findViewById(2131361888);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
      this.iptvTab = (TextView)findViewById3;
      final View findViewById4 = itemView.findViewById(2131362032);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
      // The date and time views must be TextViews too.
      this.date = (TextView)findViewById4;
      final View findViewById5 = itemView.findViewById(2131362592);
      Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
      this.time = (TextView)findViewById5;
      final View findViewById6 = itemView.findViewById(2131362677);
      Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
      // The three connection icons must each be an ImageView, and all three are kept whichever one
      // a screen uses.
      this.wifiIcon = (ImageView)findViewById6;
      final View findViewById7 = itemView.findViewById(2131361903);
      Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
      this.bluetoothIcon = (ImageView)findViewById7;
      final View findViewById8 = itemView.findViewById(2131362486);
      Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
      this.ethernetIcon = (ImageView)findViewById8;
      // The search button is stored as a plain View, so any view type may carry this id.
      final View findViewById9 = itemView.findViewById(2131362469);
      Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
      this.searchButton = findViewById9;
   }
}
