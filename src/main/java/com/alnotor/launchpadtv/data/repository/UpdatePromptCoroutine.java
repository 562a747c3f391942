/*
 * Shows the update prompt as a coroutine body, but only while the activity is neither finishing
 * nor destroyed. It hands an UpdatePromptAction built from the update info, settings and activity
 * to LaunchFlags.runGuarded together with the lifecycle owner. Otherwise it returns Unit without
 * showing anything.
 */
package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;

import com.alnotor.launchpadtv.data.local.SettingsManager;

import androidx.lifecycle.LifecycleOwner;
import dialogs.UpdatePromptAction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class UpdatePromptCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final LifecycleOwner lifecycleOwner;
    public final UpdateInfo info;
    /**
     * This field is only passed on to the prompt action and is never read here.
     */
    public final SettingsManager settings;

    public UpdatePromptCoroutine(Activity activity, LifecycleOwner lifecycleOwner, UpdateInfo updateInfo, SettingsManager settingsManager, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.info = updateInfo;
        this.settings = settingsManager;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdatePromptCoroutine(this.activity, this.lifecycleOwner, this.info, this.settings, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdatePromptCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // isFinishing is true while the activity is closing, and isDestroyed is true once it has
        // been destroyed; showing a window in either state can fail, so both are checked.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            LaunchFlags.runGuarded(this.activity, this.lifecycleOwner, new UpdatePromptAction(this.info, this.settings, this.activity, 1));
        }
        return Unit.INSTANCE;
    }

}
