package text;

import kotlin.text.StringsKt;

/** Stand-in: kotlin.text.StringsKt under the name the code calls it by; each member hands on to it. */
public final class StringUtils {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
