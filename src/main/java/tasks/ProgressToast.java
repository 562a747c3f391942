package tasks;

import android.app.Activity;

import com.alnotor.launchpadtv.R;

import toast.ToastUtil;

/**
 * A step on the UI thread of an activity. Kind 1: the update download's progress, value = percent.
 */
public final class ProgressToast implements Runnable {
    private final int value;
    private final Activity activity;

    public ProgressToast(int value, int kind, Activity activity) {
        this.value = value;
        this.activity = activity;
    }

    @Override
    public void run() {
        // 1900 ms is under the 2000 ms threshold in ToastUtil.show, so each progress step shows as
        // a short toast.
        ToastUtil.show(activity, activity.getString(R.string.update_downloading, value), 1900L);
    }
}
