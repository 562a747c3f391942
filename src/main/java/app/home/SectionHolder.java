/*
 * Builds the IPTV section holder by finding seven views in the item view once and keeping them in
 * public final fields for binding code. Ids come from the app's R class, and each lookup is
 * null-checked and then cast, so a missing id or wrong view type fails in the constructor.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Caches the IPTV section: its nested list, the three channel tabs and the refresh, all-channels
 * and reload buttons.
 */
public final class SectionHolder extends RecyclerView.ViewHolder {
   /**
    * Typed as RecyclerView, so the view with this id must be a RecyclerView or subclass; this
    * holder does not set up its adapter or layout manager.
    */
   public final RecyclerView list;
   public final TextView allTab;
   public final TextView favoritesTab;
   public final TextView recentTab;
   public final View refreshButton;
   public final View allChannelsButton;
   public final View reloadButton;

   public SectionHolder(final View itemView) {
      super(itemView);
      final View listView = itemView.findViewById(R.id.iptv_list);
      Intrinsics.checkNotNullExpressionValue(listView, "findViewById(...)");
      this.list = (RecyclerView)listView;
      // The three tabs are TextViews, so their labels can be set through these fields without
      // casts.
      final View allTabView = itemView.findViewById(R.id.iptv_tab_all);
      Intrinsics.checkNotNullExpressionValue(allTabView, "findViewById(...)");
      this.allTab = (TextView)allTabView;
      final View favoritesTabView = itemView.findViewById(R.id.iptv_tab_favorites);
      Intrinsics.checkNotNullExpressionValue(favoritesTabView, "findViewById(...)");
      this.favoritesTab = (TextView)favoritesTabView;
      final View recentTabView = itemView.findViewById(R.id.iptv_tab_recent);
      Intrinsics.checkNotNullExpressionValue(recentTabView, "findViewById(...)");
      this.recentTab = (TextView)recentTabView;
      // The three buttons are kept as plain View, so only visibility or clicks can be set
      // on them through these fields.
      final View refreshButtonView = itemView.findViewById(R.id.iptv_refresh);
      Intrinsics.checkNotNullExpressionValue(refreshButtonView, "findViewById(...)");
      // Each button is stored as found, with no cast, so only the null check can fail for it.
      this.refreshButton = refreshButtonView;
      final View allChannelsButtonView = itemView.findViewById(R.id.iptv_all_channels);
      Intrinsics.checkNotNullExpressionValue(allChannelsButtonView, "findViewById(...)");
      this.allChannelsButton = allChannelsButtonView;
      final View reloadButtonView = itemView.findViewById(R.id.iptv_reload);
      Intrinsics.checkNotNullExpressionValue(reloadButtonView, "findViewById(...)");
      this.reloadButton = reloadButtonView;
   }
}
