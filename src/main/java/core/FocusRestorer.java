package core;

import android.view.View;

import app.home.HomeAdapter;

/** Kind 2: after the home list changed, gives focus back to the view with the id that had it. */
public final class FocusRestorer implements Runnable {
    public final int id;
    public final int kind;
    public final HomeAdapter adapter;

    public FocusRestorer(int id, int kind, HomeAdapter adapter) {
        this.id = id;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        View list = this.adapter.recyclerView;
        // A detached adapter has no list; then nothing is focused.
        View view = list != null ? list.findViewById(this.id) : null;
        // Already focused views are left alone, so focus is not requested again.
        if (view != null && !view.hasFocus()) {
            view.requestFocus();
        }
    }
}
