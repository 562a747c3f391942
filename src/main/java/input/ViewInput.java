package input;

import android.view.View;

/** Gives a view its extra input: media keys through the key listener, a long press through the action. */
public final class ViewInput {
    public static void attach(View view, View.OnKeyListener keyListener, View.OnLongClickListener action) {
        // Replaces whatever key and long-press listeners the view had; a view holds one of each.
        view.setOnKeyListener(keyListener);
        view.setOnLongClickListener(action);
    }
}
