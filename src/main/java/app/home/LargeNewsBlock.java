/*
 * A news block holding one NewsItem; two blocks are equal when both are LargeNewsBlock and their
 * items are equal, which lets diffing treat them as unchanged.
 */
package app.home;

import com.alnotor.launchpadtv.domain.model.NewsItem;

import kotlin.jvm.internal.Intrinsics;

public final class LargeNewsBlock extends NewsBlock {
   public final NewsItem item;

   public LargeNewsBlock(final NewsItem item) {
      this.item = item;
   }

   public final boolean equals(final Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof LargeNewsBlock)) {
         return false;
      } else {
         LargeNewsBlock other = (LargeNewsBlock)o;
         if (!Intrinsics.areEqual(this.item, other.item)) {
            return false;
         }

         return true;
      }
   }

   public final int hashCode() {
      return this.item.hashCode();
   }

   public final String toString() {
      return "Large(item=" + this.item + ")";
   }
}
