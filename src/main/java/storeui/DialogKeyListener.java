package storeui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;

import base.BaseActivity;
import kotlinx.coroutines.Job;
import toast.ToastUtil;

/** The download dialog's keys: Back, or OK on its close button, stops the download and closes the dialog. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Job job;
    public final Dialog dialog;
    public final BaseActivity activity;
    public final StoreAppDto app;

    public DialogKeyListener(Job job, Dialog dialog, BaseActivity activity, StoreAppDto app) {
        this.job = job;
        this.dialog = dialog;
        this.activity = activity;
        this.app = app;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Acts on release only, so one press cancels once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.job.cancel(null);
            this.dialog.dismiss();
            // A 1.9 s toast naming the app.
            ToastUtil.show(this.activity, this.activity.getString(R.string.install_cancelled, this.app.getName()), 1900L);
        }
        // Returning true on both down and up keeps the dialog's own Back handling from running.
        return true;
    }
}
