/*
 * Shows a toast describing a load error on the given activity. The text comes from string
 * resources: a generic notice when no Throwable is stored, otherwise a formatted notice carrying
 * the error detail. Nothing is shown when the activity is finishing or destroyed.
 */
package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;

import com.alnotor.launchpadtv.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import toast.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ShowErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final Throwable error;

    public ShowErrorCoroutine(Activity activity, Throwable error, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowErrorCoroutine(this.activity, this.error, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowErrorCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Activity activity = this.activity;
        // The toast is skipped for a finishing or destroyed activity, and Unit is still returned,
        // so callers see no difference.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Throwable error = this.error;
            String toastText;
            if (error == null) {
                toastText = activity.getString(R.string.notice_load_error);
            } else {
                String message = error.getMessage();
                // The detail is the exception message, or the class simple name when the message
                // is null; for example, an IOException without a message shows as "IOException".
                toastText = activity.getString(R.string.notice_load_error_with_detail, message == null ? error.getClass().getSimpleName() : message);
            }
            Intrinsics.checkNotNull(toastText);
            ToastUtil.showMessage(activity, toastText);
        }
        return Unit.INSTANCE;
    }
}
