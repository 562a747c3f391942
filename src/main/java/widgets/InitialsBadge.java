package widgets;

import android.widget.TextView;

import java.util.Locale;

/** Stands in for a missing logo: the first letters of up to two words of the name, upper-cased. */
public final class InitialsBadge {
    public static void bind(TextView view, String name) {
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            // Empty words come only from a blank name, whose split gives one empty string.
            if (!word.isEmpty() && initials.length() < 2) {
                // Code points keep a supplementary character whole. Because length counts chars,
                // one such character fills both places.
                initials.appendCodePoint(word.codePointAt(0));
            }
        }
        view.setText(initials.toString().toUpperCase(Locale.ROOT));
    }
}
