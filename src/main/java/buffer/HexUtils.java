package buffer;

import okio.SegmentedByteString;
import runtime.Checks;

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

    // Binary search over the directory for the segment that holds byte i.
    public static final int segmentIndex(SegmentedByteString byteString, int i) {
        Checks.checkNotNullParameter(byteString, "<this>");
        // The directory holds cumulative segment end offsets, so the search looks for i + 1. For
        // directory [4, 10], i = 3 matches entry 0 exactly, and i = 4 inserts at 1, which selects
        // segment 1.
        int i2 = i + 1;
        int length = byteString.getSegments$okio().length;
        int[] iArr = byteString.getDirectory$okio();
        Checks.checkNotNullParameter(iArr, "<this>");
        int i3 = -1;
        int i4 = length - 1;
        int i5 = 0;
        while (true) {
            if (i5 > i4) {
                i3 = -(i5 + 1);
                break;
            }
            int i6 = (i5 + i4) >>> 1;
            int i7 = iArr[i6];
            if (i7 < i2) {
                i5 = i6 + 1;
            } else if (i7 > i2) {
                i4 = i6 - 1;
            } else {
                i3 = i6;
                break;
            }
        }
        // A miss encodes the insertion point as -(lo + 1), and ~ turns that back into lo.
        return i3 >= 0 ? i3 : ~i3;
    }
}
