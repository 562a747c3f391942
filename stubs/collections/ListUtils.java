package collections;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;

import kotlin.collections.CollectionsKt;

/** Stand-in: kotlin.collections.CollectionsKt under the name the code calls it by; each member hands on to it. */
public final class ListUtils {
    public static Object getOrNull(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static <T> List<T> listOf(T[] items) {
        return CollectionsKt.listOf(items);
    }

    public static <T> List<T> asList(T[] items) {
        return ArraysKt.asList(items);
    }

    public static <T> List<T> take(List<? extends T> list, int count) {
        return CollectionsKt.take(list, count);
    }

    public static <T> List<T> drop(List<? extends T> list, int count) {
        return CollectionsKt.drop(list, count);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    public static int lastIndex(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }

    public static <T> List<T> takeLast(List<? extends T> list, int count) {
        return CollectionsKt.takeLast(list, count);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T first(List<? extends T> list) {
        return CollectionsKt.first(list);
    }

    public static <T> T last(List<? extends T> list) {
        return CollectionsKt.last(list);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }
}
