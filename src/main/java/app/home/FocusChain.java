/*
 * Moves focus one list step on D-pad left or right for the views that share the list. Key
 * releases, other keys and the list's two ends return false, so normal key handling goes on.
 */
package app.home;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

/** Moves focus between the views of a row with D-pad left and right, in list order. */
public final class FocusChain implements View.OnKeyListener {
    public final int kind;
    public final List<View> views;

    public FocusChain(int kind, List<View> views) {
        this.kind = kind;
        this.views = views;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // For example, index 2 with right targets index 3. A view missing from the list has index
        // -1, so right targets index 0.
        int step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0;
        int target = this.views.indexOf(view) + step;
        if (step == 0 || target < 0 || target >= this.views.size()) {
            return false;
        }
        return this.views.get(target).requestFocus();
    }
}
