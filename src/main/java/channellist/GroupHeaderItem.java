package channellist;

import app.util.Checks;

// GroupHeaderItem represents the data shown by an item view.
public final class GroupHeaderItem extends ChannelListItem {
    public final String name;
    public final int count;
    public final boolean collapsed;

    /**
     * The name must not be null, because hashCode calls name.hashCode().
     */
    public GroupHeaderItem(String str, int i, boolean z) {
        this.name = str;
        this.count = i;
        this.collapsed = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupHeaderItem)) {
            return false;
        }
        GroupHeaderItem groupHeaderItem = (GroupHeaderItem) obj;
        String str = this.name;
        // Items are equal only when name, count and collapsed state all match, so toggling a group
        // produces a different item.
        return Checks.areEqual(str, groupHeaderItem.name) && this.count == groupHeaderItem.count && this.collapsed == groupHeaderItem.collapsed;
    }

    @Override
    public final int hashCode() {
        return (((this.name.hashCode() * 31) + this.count) * 31) + (this.collapsed ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "GroupHeader(name=" + this.name + ", count=" + this.count + ", collapsed=" + this.collapsed + ")";
    }
}
