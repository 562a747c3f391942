package actions;

import android.app.Activity;
import android.view.View;

import dialogs.NoticeDialog;

/**
 * Deferred focus: the view takes the focus if nothing has it, by kind: 17, posted once the header is
 * first shown on the apps tab (the owner is the home screen); 18, posted after a notice dialog shows
 * (the owner is the NoticeDialog).
 */
public final class DeferredFocus implements Runnable {
    public final Object owner;
    public final int kind;
    public final View view;

    public DeferredFocus(Object owner, int kind, View view) {
        this.owner = owner;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        View focused = this.kind == 18 ? ((NoticeDialog) this.owner).dialog.getCurrentFocus() : ((Activity) this.owner).getCurrentFocus();
        if (focused == null) {
            this.view.requestFocus();
        }
    }
}
