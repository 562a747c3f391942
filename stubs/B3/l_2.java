package B3;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in: kotlin.collections.CollectionsKt under its shortened name (h0 = take, W = first, X = firstOrNull, Y = getOrNull, b0 = joinToString); each member hands on to it. */
public final class l_2 {
    public static <T> List<T> h0(Iterable<T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    public static <T> T W(List<T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> T X(List<T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T Y(int index, List<T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** joinToString with the given separator; the other arguments are left at their defaults (mask 62). */
    public static String b0(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}
