package buffer;

import java.nio.charset.Charset;

import kotlin.text.Charsets;
import okio.Buffer;
import okio.Options;
import okio.Segment;
import kotlin.jvm.internal.Intrinsics;

public abstract class BufferUtils {

    /**
     * ASCII bytes of the lowercase hex digits 0-f, indexed by nibble value.
     */
    public static final byte[] HEX_DIGIT_BYTES;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        HEX_DIGIT_BYTES = bytes;
    }

    /**
     * newline is the index of the line feed. The newline bytes before it are returned, then the terminator is
     * consumed. For "ab\r\n" with newline = 3, "ab" is read and 2 bytes are skipped.
     */
    public static final String readLine(Buffer buffer, long newline) throws java.io.EOFException {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        String line;
        Charset charset = Charsets.UTF_8;
        // With newline = 0 the line is empty, and index -1 must not be read.
        if (newline > 0L) {
            long crIndex = newline - 1;
            // A preceding carriage return is dropped together with the line feed.
            if (buffer.getByte(crIndex) == 13) {
                line = buffer.readString(crIndex, charset);
                buffer.skip(2L);
                return line;
            }
        }
        line = buffer.readString(newline, charset);
        buffer.skip(1L);
        return line;
    }

    // Walks the options trie over the buffered bytes; returns the matched option index,
    // -1 when nothing matches, or -2 when selectTruncated is set and more data is needed to decide.
    public static final int selectPrefix(Buffer buffer, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = buffer.head;
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        // Each trie node begins with a count and a prefix option index, which is -1 when none ends
        // there. A negative count -n means n literal bytes to match in sequence, followed by one
        // child entry. A count n >= 0 means n candidate bytes followed by n child entries.
        int[] trie = options.getTrie$okio();
        int nodePos = 0;
        int prefixIndex = -1;
        Segment current = head;
        loop0: while (true) {
            int prefixPos = nodePos + 1;
            int scanOrSelect = trie[nodePos];
            int triePos = prefixPos + 1;
            int possiblePrefixIndex = trie[prefixPos];
            // Remembers the last option that ended on this path, to return if a longer match
            // fails.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // A null segment means every buffered byte has been consumed.
            if (current == null) {
                break;
            }
            int nextPos;
            int nextStep;
            if (scanOrSelect < 0) {
                int trieLimit = (scanOrSelect * (-1)) + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int scanByte = data[pos] & 255;
                    int nextTriePos = triePos + 1;
                    int trieByte = trie[triePos];
                    if (scanByte != trieByte) {
                        return prefixIndex;
                    }
                    int scanComplete = nextTriePos == trieLimit ? 1 : 0;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(current);
                        current = current.next;
                        Intrinsics.checkNotNull(current);
                        nextPos = current.pos;
                        limit = current.limit;
                        data = current.data;
                        // Wrapping back to the head means the buffer ran out. If the literal run
                        // is unfinished, the walk stops and yields -2 or the remembered prefix.
                        if (current == head) {
                            if (scanComplete == 0) {
                                break loop0;
                            }
                            current = null;
                        }
                    }
                    if (scanComplete != 0) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                nextPos = pos + 1;
                int selectByte = data[pos] & 255;
                int selectLimit = scanOrSelect + triePos;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (selectByte == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            current = current.next;
                            Intrinsics.checkNotNull(current);
                            nextPos = current.pos;
                            limit = current.limit;
                            data = current.data;
                            if (current == head) {
                                current = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A child entry >= 0 is a final option index. A negative entry is the negated trie
            // offset of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            nodePos = -nextStep;
            pos = nextPos;
        }
        // Once the data is exhausted, selectTruncated asks the caller for more bytes instead of accepting a
        // shorter prefix.
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
