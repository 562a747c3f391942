/*
 * A coroutine body that empties the image library's in-memory cache and then asks the activity to
 * reload its store apps, passing true. create builds a fresh instance bound to the same activity.
 * invokeSuspend does all the work without ever suspending.
 */
package app.home;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ClearCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ClearCacheCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearCacheCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The invoke runs the body straight away and returns Unit rather than the body's
        // result.
        ClearCacheCoroutine clearCacheCoroutine = (ClearCacheCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Object done = Unit.INSTANCE;
        clearCacheCoroutine.invokeSuspend(done);
        return done;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any cache is touched.
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        // Glide requires clearMemory to be called on the main thread, so this coroutine must be
        // launched on a main-thread dispatcher.
        com.bumptech.glide.Glide.get(mainActivity).clearMemory();
        // The reload comes after the clear, so it starts with an empty memory cache.
        mainActivity.loadStoreApps(true);
        return Unit.INSTANCE;
    }
}
