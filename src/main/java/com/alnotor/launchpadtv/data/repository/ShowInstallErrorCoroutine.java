/*
 * Reports an install failure as a coroutine body: it shows the error on the given activity through
 * StoreRepository.showInstallError and then runs the callback. If showing the error throws, the
 * callback does not run.
 */
package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ShowInstallErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final Exception error;
    public final Function0 callback;

    public ShowInstallErrorCoroutine(Activity activity, Exception error, Function0 callback, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowInstallErrorCoroutine(this.activity, this.error, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowInstallErrorCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Activity activity = this.activity;
        StoreRepository.showInstallError(activity, this.error);
        // No lifecycle check is made, so the callback runs whatever the activity's state.
        this.callback.invoke();
        return Unit.INSTANCE;
    }

}
