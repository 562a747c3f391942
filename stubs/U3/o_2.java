package U3;

import kotlin.text.StringsKt;

/** Stand-in: kotlin.text.StringsKt under the shortened name the code calls (L = isBlank); it hands on to it. */
public final class o_2 {
    public static boolean L(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
