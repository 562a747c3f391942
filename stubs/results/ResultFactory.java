package results;

import kotlin.ResultKt;

/** Stand-in: kotlin.ResultKt.throwOnFailure under the names the code calls it by; each hands on to it. */
public final class ResultFactory {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void checkResult(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
