package animation;

import android.view.View;

/** End action of a fade-out: the faded view leaves the layout. */
public final class HideOnFadeEnd implements Runnable {
    public final View view;

    public HideOnFadeEnd(View view, int kind) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
