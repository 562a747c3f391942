package app.home2;

import functions.Function1Type;
import lang.UnitValue;
import runtime.LambdaBase;

/**
 * Shared callback that takes a Boolean and ignores it. It always returns Unit.
 */
public final class NoOpBooleanCallback extends LambdaBase implements Function1Type {
    public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback(1);

    public NoOpBooleanCallback(int i) {
        super(i);
    }

    @Override // functions.Function1Type
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        return UnitValue.INSTANCE;
    }
}
