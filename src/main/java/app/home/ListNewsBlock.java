/*
 * A news block holding a list of items and a thumbnail flag; equals and hashCode cover both, so a
 * flag change alone makes blocks differ.
 */
package app.home;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListNewsBlock extends NewsBlock {
   public final List items;
   public final boolean withThumb;

   public ListNewsBlock(final List items, final boolean withThumb) {
      this.items = items;
      this.withThumb = withThumb;
   }

   public final boolean equals(final Object o) {
      if (this == o) {
         return true;
      } else {
         boolean isListBlock = o instanceof ListNewsBlock;
         boolean result = false;
         if (!isListBlock) {
            return false;
         } else {
            ListNewsBlock other = (ListNewsBlock)o;
            // The lists are compared by their equals, which for a List is element by element in
            // order.
            if (!Intrinsics.areEqual(this.items, other.items)) {
               return false;
            } else {
               if (this.withThumb == other.withThumb) {
                  result = true;
               }

               return result;
            }
         }
      }
   }

   public final int hashCode() {
      // Example: with a list hash of 10 and withThumb true this gives 10 * 31 + 1 = 311; false
      // gives 310.
      return this.items.hashCode() * 31 + (this.withThumb ? 1 : 0);
   }

   public final String toString() {
      return "ListBlock(items=" + this.items + ", withThumb=" + this.withThumb + ")";
   }
}
