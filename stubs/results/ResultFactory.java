package results;

import kotlin.ResultKt;

/** Stand-in: kotlin.ResultKt (throwOnFailure, and createFailure as a discarded runCatching builds it) under the names the code calls; each hands on to it. */
public final class ResultFactory {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void checkResult(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object logError(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
