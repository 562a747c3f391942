package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;

import com.alnotor.launchpadtv.R;

/**
 * Shows a notice load error message unless the activity is finishing or destroyed.
 */
public final class ShowErrorCoroutine extends G3.j_2 implements N3.p_2 {
    public final Activity $activity;
    public final Throwable $error;

    public ShowErrorCoroutine(Activity activity, Throwable error, E3.d continuation) {
        super(2, continuation);
        this.$activity = activity;
        this.$error = error;
    }

    @Override
    public final E3.d create(Object obj, E3.d continuation) {
        return new ShowErrorCoroutine(this.$activity, this.$error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowErrorCoroutine) create((V3.t_2) obj, (E3.d) continuation)).invokeSuspend(A3.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F3.a_2 coroutineSuspended = F3.a_2.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        Activity activity = this.$activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Throwable error = this.$error;
            String string;
            if (error == null) {
                string = activity.getString(R.string.notice_load_error);
            } else {
                String message = error.getMessage();
                // When the error has no message, its simple class name goes into the detail text,
                // so the text is never "null".
                string = activity.getString(R.string.notice_load_error_with_detail, message == null ? error.getClass().getSimpleName() : message);
            }
            O3.h_2.b(string);
            F2.b_2.I(activity, string);
        }
        return A3.j_2.a;
    }
}
