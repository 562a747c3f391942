package P1;

import kotlin.ResultKt;

/** Stand-in: kotlin.ResultKt under its shortened name (R = throwOnFailure); each member hands on to it. */
public final class a_2 {
    public static void R(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
