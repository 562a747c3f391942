package sorting;

import com.alnotor.launchpadtv.data.remote.StoreAppDto;

import java.util.Comparator;

import kotlin.Pair;

/** Kind 11: (label, StoreAppDto) pairs of one app's versions, newest (highest version code) first. */
public final class VersionPairComparator implements Comparator<Object> {
    public final int kind;

    public VersionPairComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        Long first = ((StoreAppDto) ((Pair) a).getSecond()).getVersionCode();
        Long second = ((StoreAppDto) ((Pair) b).getSecond()).getVersionCode();
        // Arguments are swapped for descending order. A missing version code counts as 0, so that
        // entry goes last.
        return Long.compare(second != null ? second : 0L, first != null ? first : 0L);
    }
}
