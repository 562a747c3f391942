package text;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Logo text for a channel without a logo: a known network's short name is kept whole with its
 * number ("VTV3 HD" gives "VTV3"), other names give the initials of their first two words
 * ("Discovery Channel" gives "DC").
 */
public final class TextFormatter {
    public static final Set<String> ABBREVIATIONS = new HashSet<>(Arrays.asList(
            "VTV", "VTC", "HTV", "HTVC", "THVL", "SCTV", "VOV", "ANTV", "QPVN", "VNEWS",
            "BBC", "CNN", "HBO", "ESPN", "MTV", "FOX", "NHK", "KBS", "TVB", "CCTV", "DW"));

    public static CharSequence logoText(String name) {
        // Locale.ROOT keeps the case mapping independent of the device locale. A blank name splits
        // into one empty word and gives "".
        String[] words = name.trim().toUpperCase(Locale.ROOT).split("\\s+");
        String first = words[0];
        // Trailing digits and plus signs are dropped only for the lookup: "VTV3" and "VTC+" match,
        // and the whole word is returned.
        if (ABBREVIATIONS.contains(first.replaceAll("[0-9+]+$", ""))) {
            return first;
        }
        StringBuilder initials = new StringBuilder();
        for (String word : words) {
            for (int i = 0; i < word.length(); i++) {
                // Takes each word's first letter or digit, skipping leading punctuation:
                // "(Discovery)" gives "D".
                if (Character.isLetterOrDigit(word.charAt(i))) {
                    initials.append(word.charAt(i));
                    break;
                }
            }
            // Stops at two initials. A one-word name gives one.
            if (initials.length() == 2) {
                break;
            }
        }
        return initials.toString();
    }
}
