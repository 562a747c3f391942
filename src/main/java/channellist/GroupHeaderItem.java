/*
 * Holds one group header row's name, channel count and fold state as a value; equality, hash and
 * text form all use these three fields.
 */
package channellist;

import kotlin.jvm.internal.Intrinsics;

// GroupHeaderItem represents the data shown by an item view.
public final class GroupHeaderItem extends ChannelListItem {
    public final String name;
    public final int count;
    public final boolean collapsed;

    /**
     * hashCode calls name.hashCode() directly, so callers must pass a non-null name.
     */
    public GroupHeaderItem(String name, int count, boolean collapsed) {
        this.name = name;
        this.count = count;
        this.collapsed = collapsed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GroupHeaderItem)) {
            return false;
        }
        GroupHeaderItem that = (GroupHeaderItem) other;
        return Intrinsics.areEqual(this.name, that.name) && this.count == that.count && this.collapsed == that.collapsed;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31; for example, name hash h, count 4 and collapsed
        // true give (h*31+4)*31+1.
        return (((this.name.hashCode() * 31) + this.count) * 31) + (this.collapsed ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "GroupHeader(name=" + this.name + ", count=" + this.count + ", collapsed=" + this.collapsed + ")";
    }
}
