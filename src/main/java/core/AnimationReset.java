package core;

import android.view.View;
import android.widget.LinearLayout;

/** Kind 14: puts a now-playing bar back to its full height after its animation was cancelled. */
public final class AnimationReset implements Runnable {
    public final View view;
    public final int kind;
    public final LinearLayout parent;

    public AnimationReset(View view, int kind, LinearLayout parent) {
        this.view = view;
        this.kind = kind;
        this.parent = parent;
    }

    @Override
    public void run() {
        // Scale 1 is full height. Only scaleY is restored, so other properties stay as the
        // animation left them.
        this.view.setScaleY(1.0f);
    }
}
