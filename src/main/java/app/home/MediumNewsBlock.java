/*
 * A news block holding one NewsItem, equal to another only when both are MediumNewsBlock with
 * equal items; its identity key in NewsBlock uses the M: prefix.
 */
package app.home;

import com.alnotor.launchpadtv.domain.model.NewsItem;

import kotlin.jvm.internal.Intrinsics;

public final class MediumNewsBlock extends NewsBlock {
   public final NewsItem item;

   public MediumNewsBlock(final NewsItem item) {
      this.item = item;
   }

   public final boolean equals(final Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof MediumNewsBlock)) {
         return false;
      } else {
         MediumNewsBlock other = (MediumNewsBlock)o;
         if (!Intrinsics.areEqual(this.item, other.item)) {
            return false;
         }

         return true;
      }
   }

   public final int hashCode() {
      // Matches equals, which compares only the item.
      return this.item.hashCode();
   }

   public final String toString() {
      return "Medium(item=" + this.item + ")";
   }
}
