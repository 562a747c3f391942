package P1;

import kotlin.ResultKt;

/** Stand-in: kotlin.ResultKt.createFailure under the name the code calls it by (failure); it hands on to it. */
public final class ResultFactory {
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
