package results;

import kotlin.ResultKt;

/** Stand-in: kotlin.ResultKt (the failure a discarded runCatching builds) under the name the code calls it by. */
public final class ResultFactory {
    public static Object logError(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
