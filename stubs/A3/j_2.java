package A3;

import kotlin.Unit;

/** Stand-in: kotlin.Unit.INSTANCE under the shortened name the code reads it by. */
public final class j_2 {
    public static final Unit a = Unit.INSTANCE;
}
