package actions;

import android.view.View;

import com.alnotor.launchpadtv.ui.main.MainActivity;

/** Kind 17, posted once the header is first shown on the apps tab: the tab takes focus if nothing has it. */
public final class ActionRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;
    public final View view;

    public ActionRunnable(MainActivity activity, int kind, View view) {
        this.activity = activity;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        if (this.activity.getCurrentFocus() == null) {
            this.view.requestFocus();
        }
    }
}
