package buffer;

import okio.SegmentedByteString;
import kotlin.jvm.internal.Intrinsics;

public abstract class HexUtils {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Accepts 0-9, a-f and A-F. The bounds ':' and 'g'/'G' are the characters just past each
     * range. For example, 'B' gives 11; any other character throws.
     */
    public static final int hexDigitToInt(char c) {
        if ('0' <= c && c < ':') {
            return c - '0';
        }
        if ('a' <= c && c < 'g') {
            return (c - 'a') + 10;
        }
        if ('A' <= c && c < 'G') {
            return (c - 'A') + 10;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }

    // Binary search over the directory for the segment that holds byte pos.
    public static final int segmentIndex(SegmentedByteString byteString, int pos) {
        Intrinsics.checkNotNullParameter(byteString, "<this>");
        // The directory holds cumulative segment end offsets, so the search looks for pos + 1. For
        // directory [4, 10], pos = 3 matches entry 0 exactly, and pos = 4 inserts at 1, which selects
        // segment 1.
        int value = pos + 1;
        int segmentCount = byteString.getSegments$okio().length;
        int[] directory = byteString.getDirectory$okio();
        Intrinsics.checkNotNullParameter(directory, "<this>");
        int index = -1;
        int right = segmentCount - 1;
        int left = 0;
        while (true) {
            if (left > right) {
                index = -(left + 1);
                break;
            }
            int mid = (left + right) >>> 1;
            int midValue = directory[mid];
            if (midValue < value) {
                left = mid + 1;
            } else if (midValue > value) {
                right = mid - 1;
            } else {
                index = mid;
                break;
            }
        }
        // A miss encodes the insertion point as -(left + 1), and ~ turns that back into left.
        return index >= 0 ? index : ~index;
    }
}
