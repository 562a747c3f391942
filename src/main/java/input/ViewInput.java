package input;

import android.view.View;

/** Gives a view its extra input: media keys through the binder, a long press through the action. */
public final class ViewInput {
    public static void attach(View view, View.OnKeyListener binder, View.OnLongClickListener action) {
        view.setOnKeyListener(binder);
        view.setOnLongClickListener(action);
    }
}
