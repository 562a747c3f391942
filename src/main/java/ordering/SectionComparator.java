/*
 * Sorts home-screen list items by a fixed rank of their section type, so a list built in any order
 * comes out as header, hero, quick access, apps, IPTV, news, then the rest.
 */
package ordering;

import com.alnotor.launchpadtv.domain.model.ListItem;

import java.util.Comparator;

/** Orders the home sections (kind 5): header, hero, quick access, all apps, IPTV, news, store. */
public final class SectionComparator implements Comparator<Object> {
    public final int kind;

    public SectionComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(rank((ListItem) first), rank((ListItem) second));
    }

    private static int rank(ListItem item) {
        if (item instanceof ListItem.HeaderSection) return 0;
        if (item instanceof ListItem.HeroSection) return 1;
        if (item instanceof ListItem.QuickAccessSection) return 2;
        if (item instanceof ListItem.AppsSection) return 3;
        if (item instanceof ListItem.IptvSection) return 4;
        if (item instanceof ListItem.NewsSection) return 5;
        // Every other item, including the store section, shares rank 6, so a stable sort keeps
        // those items in the order they came in.
        return 6;
    }
}
