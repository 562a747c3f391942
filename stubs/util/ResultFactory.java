package util;

import kotlin.ResultKt;
import kotlin.text.CharsKt;
import okhttp3.MediaType;

/**
 * Stand-in for library helpers under one name: kotlin.ResultKt.createFailure, kotlin.text.CharsKt.checkRadix
 * and okhttp3.MediaType.get; each member hands on to it.
 */
public final class ResultFactory {
    public static MediaType toContentType(String mediaType) {
        return MediaType.get(mediaType);
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static int checkRadix(int radix) {
        return CharsKt.checkRadix(radix);
    }
}
