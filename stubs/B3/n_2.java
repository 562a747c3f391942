package B3;

import kotlin.collections.CollectionsKt;

/** Stand-in: kotlin.collections.CollectionsKt under its shortened name (P = collectionSizeOrDefault with 10); it hands on to it. */
public final class n_2 {
    public static int P(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
