package display;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Short channel names for cards without a logo: quality tags dropped, at most two words. */
public final class ChannelNames {
    /** Tags that name a stream's quality rather than the channel. */
    public static final Set<String> qualityTags = new LinkedHashSet<>(Arrays.asList("HD", "FHD", "UHD", "SD", "4K", "HEVC"));

    public static String shorten(String name) {
        StringBuilder shortName = new StringBuilder();
        int words = 0;
        // Words split on any whitespace run. "VTV1 HD Sports News" gives "VTV1 Sports".
        for (String word : name.trim().split("\\s+")) {
            // Tags match in any case, so "hd" is dropped too.
            if (words < 2 && !qualityTags.contains(word.toUpperCase())) {
                shortName.append(words++ == 0 ? "" : " ").append(word);
            }
        }
        // A name made only of tags, such as "HD", is returned unchanged.
        return shortName.length() > 0 ? shortName.toString() : name;
    }
}
