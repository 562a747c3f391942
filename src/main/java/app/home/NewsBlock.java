/*
 * Base of the three news block kinds; identityKey builds a prefix-plus-link string that
 * ListDiffCallback compares to match blocks.
 */
package app.home;

import com.alnotor.launchpadtv.domain.model.NewsItem;
import kotlin.collections.CollectionsKt;

public abstract class NewsBlock {
   // key built from the block kind and the link of its (first) item
   public final String identityKey() {
      String key;
      if (this instanceof LargeNewsBlock) {
         key = "L:" + ((LargeNewsBlock)this).item.getLink();
      } else if (this instanceof MediumNewsBlock) {
         key = "M:" + ((MediumNewsBlock)this).item.getLink();
      } else {
         if (!(this instanceof ListNewsBlock)) {
            // Other subclasses throw here, so a new kind needs a branch.
            throw new kotlin.NoWhenBranchMatchedException();
         }

         NewsItem first = (NewsItem)CollectionsKt.firstOrNull(((ListNewsBlock)this).items);
         String link = "";
         if (first != null) {
            String itemLink = first.getLink();
            if (itemLink != null) {
               link = itemLink;
            }
         }

         // An empty list or a null first link leaves the prefix alone, so all such list blocks
         // share one key.
         key = "S:" + link;
      }

      return key;
   }
}
