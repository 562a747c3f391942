package B3;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in: kotlin.collections.CollectionsKt (M = listOf, O = throwIndexOverflow) under its shortened name. */
public final class m_2 {
    public static List M(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void O() {
        CollectionsKt.throwIndexOverflow();
    }
}
