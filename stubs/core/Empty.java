package core;

import kotlin.Unit;

/** Stand-in: kotlin.Unit.INSTANCE under the name the code reads it by. */
public final class Empty {
    public static final Unit VALUE = Unit.INSTANCE;
}
