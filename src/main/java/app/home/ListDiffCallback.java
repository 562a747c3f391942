package app.home;

import java.util.List;

import Z0.c_2;
import O3.h_2;

/**
 * List diff over three sources chosen by kind. items is always the old list. The new list is the
 * feed adapter's blocks for 0, owner itself as a List for 1, or the section's items otherwise.
 */
public final class ListDiffCallback extends c_2 {
   public final int kind;
   public final List items;
   public final Object owner;

   public ListDiffCallback(final List items, final Object owner, final int kind) {
      this.kind = kind;
      this.items = items;
      this.owner = owner;
   }

   @Override
   public final boolean c(int position, int otherPosition) {
      switch(this.kind) {
      case 0:
         // News blocks count as the same item when their kind-plus-link keys match, so a block
         // keeps its identity when only its content changes.
         return h_2.a(((NewsBlock)this.items.get(position)).identityKey(), ((NewsBlock)((NewsFeedAdapter)this.owner).blocks.get(otherPosition)).identityKey());
      case 1:
         // Kind 1 matches items by class alone, so any two entries of the same type count as the
         // same item and changes show as content updates.
         return this.items.get(position).getClass() == ((List)this.owner).get(otherPosition).getClass();
      default:
         return h_2.a(((SectionItem)this.items.get(position)).identityKey(), ((SectionItem)((Section)this.owner).items.get(otherPosition)).identityKey());
      }
   }

   @Override
   public final boolean a(int position, int otherPosition) {
      switch(this.kind) {
      case 0:
         // Content equality uses equals on the whole element.
         return h_2.a(this.items.get(position), ((NewsFeedAdapter)this.owner).blocks.get(otherPosition));
      case 1:
         return h_2.a(this.items.get(position), ((List)this.owner).get(otherPosition));
      default:
         return h_2.a(this.items.get(position), ((Section)this.owner).items.get(otherPosition));
      }
   }

   @Override
   public final int k() {
      switch(this.kind) {
      case 0:
         return this.items.size();
      case 1:
         return this.items.size();
      default:
         return this.items.size();
      }
   }

   @Override
   public final int j() {
      switch(this.kind) {
      case 0:
         return ((NewsFeedAdapter)this.owner).blocks.size();
      case 1:
         return ((List)this.owner).size();
      default:
         return ((Section)this.owner).items.size();
      }
   }
}
