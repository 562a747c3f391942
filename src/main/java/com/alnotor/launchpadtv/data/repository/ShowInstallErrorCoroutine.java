package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.remote.CodeResolver;
import com.google.gson.Gson;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the install error for the stored exception, then invokes the callback.
 */
public final class ShowInstallErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final Exception error;
    public final Function0 callback;

    public ShowInstallErrorCoroutine(Activity activity, Exception exc, Function0 function0, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.error = exc;
        this.callback = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowInstallErrorCoroutine(this.activity, this.error, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowInstallErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        Activity activity = this.activity;
        new SettingsManager(activity);
        new CodeResolver(activity);
        new File(activity.getFilesDir(), "store_manifests.json");
        new Gson();
        // The error is shown first, so the callback runs only after showInstallError returns. If
        // an earlier step throws, the callback is not invoked.
        StoreRepository.showInstallError(activity, this.error);
        this.callback.invoke();
        return Unit.INSTANCE;
    }

}
