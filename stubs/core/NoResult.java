package core;

import kotlin.Unit;

/** Stand-in: kotlin.Unit.INSTANCE under the name the code reads it by. */
public final class NoResult {
    public static final Unit instance = Unit.INSTANCE;
}
