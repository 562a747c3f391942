/*
 * Tells DiffUtil when two list entries are the same item and when their contents are unchanged,
 * for either channels or store entries as chosen by kind at construction.
 */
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
   public final boolean areItemsTheSame(final Object oldItem, final Object newItem) {
      switch(this.kind) {
      case 0:
         return Intrinsics.areEqual(((IptvChannel)oldItem).getStreamUrl(), ((IptvChannel)newItem).getStreamUrl());
      default:
         // Both package name and category must match, so the same app listed under two categories
         // counts as two separate items.
         return Intrinsics.areEqual(((StoreItem)oldItem).app.getPackageName(), ((StoreItem)newItem).app.getPackageName()) && Intrinsics.areEqual(((StoreItem)oldItem).category, ((StoreItem)newItem).category);
      }
   }

   @Override
   public final boolean areContentsTheSame(final Object oldItem, final Object newItem) {
      switch(this.kind) {
      case 0:
         // Contents use the models' own equals.
         return ((IptvChannel)oldItem).equals(newItem);
      default:
         return ((StoreItem)oldItem).equals(newItem);
      }
   }
}
