package app.home;

import com.alnotor.launchpadtv.domain.model.IptvChannel;

import store.StoreItem;
import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

/**
 * Item diff for two list kinds: 0 compares channels, any other value the store screen's entries.
 */
public final class DiffCallback extends DiffUtil.ItemCallback {
   public final int kind;

   public DiffCallback(final int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean areItemsTheSame(final Object o, final Object o2) {
      switch(this.kind) {
      case 0:
         return Intrinsics.areEqual(((IptvChannel)o).getStreamUrl(), ((IptvChannel)o2).getStreamUrl());
      default:
         return Intrinsics.areEqual(((StoreItem)o).app.getPackageName(), ((StoreItem)o2).app.getPackageName()) && Intrinsics.areEqual(((StoreItem)o).category, ((StoreItem)o2).category);
      }
   }

   @Override
   public final boolean areContentsTheSame(final Object o, final Object o2) {
      switch(this.kind) {
      case 0:
         return ((IptvChannel)o).equals(o2);
      default:
         return ((StoreItem)o).equals(o2);
      }
   }
}
