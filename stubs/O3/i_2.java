package O3;

import kotlin.jvm.internal.Lambda;

/** Stand-in: kotlin.jvm.internal.Lambda (the base of Kotlin lambdas) under its shortened name. */
public abstract class i_2 extends Lambda {
    public i_2(int arity) {
        super(arity);
    }
}
