package app.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keys of the channel (kind 0) and app (kind 1) menus: the remote's Menu key closes the menu again. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Dialog dialog;
    public final int kind;

    public DialogKeyListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Keys other than Menu return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return false;
        }
        // The menu closes on key up only. Down and up are both consumed, so neither is passed on.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.dialog.dismiss();
        }
        return true;
    }
}
