package actions;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** An action on an activity; kind 7 closes it. */
public final class ActivityAction implements Function0<Unit> {
    private final int kind;
    private final Activity activity;

    public ActivityAction(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        if (kind == 7) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
