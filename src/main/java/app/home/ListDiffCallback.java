/*
 * Feeds DiffUtil the sizes of the two lists and the item and content comparisons between them,
 * reading the new list through owner on every call.
 */
package app.home;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

/**
 * List diff over two sources chosen by kind. items is always the old list. The new list is the
 * feed adapter's blocks for 0, or owner itself as a List for 1.
 */
public final class ListDiffCallback extends DiffUtil.Callback {
   public final int kind;
   public final List items;
   public final Object owner;

   public ListDiffCallback(final List items, final Object owner, final int kind) {
      this.kind = kind;
      this.items = items;
      this.owner = owner;
   }

   @Override
   public final boolean areItemsTheSame(int position, int otherPosition) {
      switch(this.kind) {
      case 0:
         return Intrinsics.areEqual(((NewsBlock)this.items.get(position)).identityKey(), ((NewsBlock)((NewsFeedAdapter)this.owner).items.get(otherPosition)).identityKey());
      default:
         // Only the runtime classes are compared, so any two entries of the same class at these
         // positions count as the same item and equals then decides whether their contents
         // changed.
         return this.items.get(position).getClass() == ((List)this.owner).get(otherPosition).getClass();
      }
   }

   @Override
   public final boolean areContentsTheSame(int position, int otherPosition) {
      switch(this.kind) {
      case 0:
         return Intrinsics.areEqual(this.items.get(position), ((NewsFeedAdapter)this.owner).items.get(otherPosition));
      default:
         return Intrinsics.areEqual(this.items.get(position), ((List)this.owner).get(otherPosition));
      }
   }

   @Override
   public final int getOldListSize() {
      switch(this.kind) {
      case 0:
         return this.items.size();
      default:
         return this.items.size();
      }
   }

   @Override
   public final int getNewListSize() {
      switch(this.kind) {
      case 0:
         // The adapter's items are read when DiffUtil calls this, not at construction, so that
         // field must already hold the new list and must not change while the diff runs.
         return ((NewsFeedAdapter)this.owner).items.size();
      default:
         return ((List)this.owner).size();
      }
   }
}
