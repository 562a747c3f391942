package functions;

import kotlin.jvm.functions.Function1;

/** Stand-in: kotlin.jvm.functions.Function1 under the name the code calls it by. */
public interface Function1Type<P1, R> extends Function1<P1, R> {
}
