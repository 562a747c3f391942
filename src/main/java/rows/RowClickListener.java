package rows;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** A row's or button's click: runs its action, if it has one (kinds 0 and 1 do the same). */
public final class RowClickListener implements View.OnClickListener {
    private final Function0 action;

    public RowClickListener(Function0 action, int kind) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // A null action makes the click do nothing instead of throwing.
        if (action != null) {
            action.invoke();
        }
    }
}
