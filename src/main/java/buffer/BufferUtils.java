package buffer;

import java.nio.charset.Charset;

import kotlin.text.Charsets;
import okio.Buffer;
import okio.Options;
import okio.Segment;
import runtime.Checks;

public abstract class BufferUtils {

    /**
     * ASCII bytes of the lowercase hex digits 0-f, indexed by nibble value.
     */
    public static final byte[] HEX_DIGIT_BYTES;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Checks.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        HEX_DIGIT_BYTES = bytes;
    }

    /**
     * j is the index of the line feed. The j bytes before it are returned, then the terminator is
     * consumed. For "ab\r\n" with j = 3, "ab" is read and 2 bytes are skipped.
     */
    public static final String readLine(Buffer buffer, long j) throws java.io.EOFException {
        Checks.checkNotNullParameter(buffer, "<this>");
        String readString;
        Charset charset = Charsets.UTF_8;
        // With j = 0 the line is empty, and index -1 must not be read.
        if (j > 0L) {
            long j2 = j - 1;
            // A preceding carriage return is dropped together with the line feed.
            if (buffer.getByte(j2) == 13) {
                readString = buffer.readString(j2, charset);
                buffer.skip(2L);
                return readString;
            }
        }
        readString = buffer.readString(j, charset);
        buffer.skip(1L);
        return readString;
    }

    // Walks the options trie over the buffered bytes; returns the matched option index,
    // -1 when nothing matches, or -2 when z is set and more data is needed to decide.
    public static final int selectPrefix(Buffer buffer, Options options, boolean z) {
        Checks.checkNotNullParameter(buffer, "<this>");
        Checks.checkNotNullParameter(options, "options");
        Segment segment = buffer.head;
        if (segment == null) {
            return z ? -2 : -1;
        }
        byte[] bArr = segment.data;
        int i = segment.pos;
        int i2 = segment.limit;
        // Each trie node begins with a count and a prefix option index, which is -1 when none ends
        // there. A negative count -n means n literal bytes to match in sequence, followed by one
        // child entry. A count n >= 0 means n candidate bytes followed by n child entries.
        int[] iArr = options.getTrie$okio();
        int i3 = 0;
        int i4 = -1;
        Segment segment2 = segment;
        loop0: while (true) {
            int i5 = i3 + 1;
            int i6 = iArr[i3];
            int i7 = i5 + 1;
            int i8 = iArr[i5];
            // Remembers the last option that ended on this path, to return if a longer match
            // fails.
            if (i8 != -1) {
                i4 = i8;
            }
            // A null segment means every buffered byte has been consumed.
            if (segment2 == null) {
                break;
            }
            int i9;
            int i12;
            if (i6 < 0) {
                int i15 = (i6 * (-1)) + i7;
                while (true) {
                    i9 = i + 1;
                    int i14 = bArr[i] & 255;
                    int i16 = i7 + 1;
                    int i17 = iArr[i7];
                    if (i14 != i17) {
                        return i4;
                    }
                    int i18 = i16 == i15 ? 1 : 0;
                    if (i9 == i2) {
                        Checks.checkNotNull(segment2);
                        segment2 = segment2.next;
                        Checks.checkNotNull(segment2);
                        i9 = segment2.pos;
                        i2 = segment2.limit;
                        bArr = segment2.data;
                        // Wrapping back to the head means the buffer ran out. If the literal run
                        // is unfinished, the walk stops and yields -2 or the remembered prefix.
                        if (segment2 == segment) {
                            if (i18 == 0) {
                                break loop0;
                            }
                            segment2 = null;
                        }
                    }
                    if (i18 != 0) {
                        i12 = iArr[i16];
                        break;
                    }
                    i = i9;
                    i7 = i16;
                }
            } else {
                i9 = i + 1;
                int i10 = bArr[i] & 255;
                int i11 = i6 + i7;
                while (true) {
                    if (i7 == i11) {
                        return i4;
                    }
                    if (i10 == iArr[i7]) {
                        i12 = iArr[i7 + i6];
                        if (i9 == i2) {
                            segment2 = segment2.next;
                            Checks.checkNotNull(segment2);
                            i9 = segment2.pos;
                            i2 = segment2.limit;
                            bArr = segment2.data;
                            if (segment2 == segment) {
                                segment2 = null;
                            }
                        }
                        break;
                    }
                    i7++;
                }
            }
            // A child entry >= 0 is a final option index. A negative entry is the negated trie
            // offset of the next node.
            if (i12 >= 0) {
                return i12;
            }
            i3 = -i12;
            i = i9;
        }
        // Once the data is exhausted, z asks the caller for more bytes instead of accepting a
        // shorter prefix.
        if (z) {
            return -2;
        }
        return i4;
    }
}
