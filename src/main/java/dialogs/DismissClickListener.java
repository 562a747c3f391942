package dialogs;

import android.app.Dialog;
import android.view.View;

/** A dialog's close or cancel button: dismisses the dialog (the kind tells the callers apart). */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DismissClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Dismissing also runs the dialog's dismiss listener.
        this.dialog.dismiss();
    }
}
