/*
 * Turns download byte counts into at most one UI update per quarter of progress. The last reported
 * quarter is kept in a shared IntRef, and a ProgressToast is posted to the UI thread each time
 * that quarter changes.
 */
package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import tasks.ProgressToast;

public final class ProgressPercentHandler extends Lambda implements Function2 {
    public final Ref.IntRef progressState;
    public final Activity activity;

    public ProgressPercentHandler(Ref.IntRef progressState, Activity activity) {
        super(2);
        this.progressState = progressState;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object receivedBytes, Object totalBytes) {
        long received = ((Number) receivedBytes).longValue();
        long total = ((Number) totalBytes).longValue();
        // A total of zero or less skips reporting, which also avoids dividing by zero.
        if (total <= 0) {
            return Unit.INSTANCE;
        }
        // For example, 30 of 100 bytes is 30 %, which is quarter 1; if the ref holds 0, it becomes
        // 1 and one toast is posted. At 45 % the quarter is still 1 and nothing is posted, and 100
        // % is quarter 4.
        int percent = (int) ((received * 100) / total);
        // Only update the UI once per 25 % step
        if (percent / 25 != this.progressState.element) {
            this.progressState.element = percent / 25;
            Activity activity = this.activity;
            activity.runOnUiThread(new ProgressToast(percent, 1, activity));
        }
        return Unit.INSTANCE;
    }

}
