package B3;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in: kotlin.collections.CollectionsKt under its shortened name (h0 = take, W = first); each member hands on to it. */
public final class l_2 {
    public static <T> List<T> h0(Iterable<T> iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    public static <T> T W(List<T> list) {
        return CollectionsKt.first(list);
    }
}
