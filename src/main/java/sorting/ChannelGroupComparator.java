package sorting;

import com.alnotor.launchpadtv.domain.model.IptvChannel;

import java.util.Comparator;

/** Kind 7: channels by group name (no group counts as ""), so a group's channels come together. */
public final class ChannelGroupComparator implements Comparator<Object> {
    public final int kind;

    public ChannelGroupComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        String firstGroup = ((IptvChannel) first).getGroup();
        String secondGroup = ((IptvChannel) second).getGroup();
        // Plain String compareTo is case-sensitive, so "news" sorts after "Sports". Null and empty
        // groups sort first, together.
        return (firstGroup == null ? "" : firstGroup).compareTo(secondGroup == null ? "" : secondGroup);
    }
}
