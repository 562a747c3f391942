package text;

import kotlin.text.StringsKt;

/** Stand-in: kotlin.text.StringsKt under the name the code calls it by; each member hands on to it. */
public final class TextUtils {
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
