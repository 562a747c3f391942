package actions;

import android.view.View;

import com.alnotor.launchpadtv.ui.settings.SettingsActivity;

/** Kind 19, posted after a page is rebuilt: the control with the tag that had focus gets it back. */
public final class RestoreFocusRunnable implements Runnable {
    private final SettingsActivity activity;
    private final int kind;
    private final String tag;

    public RestoreFocusRunnable(SettingsActivity activity, int kind, String tag) {
        this.activity = activity;
        this.kind = kind;
        this.tag = tag;
    }

    @Override
    public void run() {
        View view = activity.contentContainer.findViewWithTag(tag);
        if (view != null) {
            view.requestFocus();
        }
    }
}
