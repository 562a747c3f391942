package functions;

import kotlin.jvm.functions.Function0;

/** Stand-in: kotlin.jvm.functions.Function0 under the name the code calls it by. */
public interface Function0Type<R> extends Function0<R> {
}
