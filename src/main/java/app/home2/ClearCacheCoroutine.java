package app.home2;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import concurrent.Scope;
import continuations.Resumable;
import core.NoResult;
import coroutinestate.SuspendMarker;
import kotlin.jvm.functions.Function2;
import lambdas.SuspendLambdaBase;
import results.ResultFactory;

/**
 * Coroutine body that clears the image cache and then reloads channels.
 */
public final class ClearCacheCoroutine extends SuspendLambdaBase implements Function2 {
    public final MainActivity activity;

    public ClearCacheCoroutine(MainActivity mainActivity, Resumable continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        return new ClearCacheCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The invoke runs the body straight away and returns NoResult rather than the body's
        // result.
        ClearCacheCoroutine clearCacheCoroutine = (ClearCacheCoroutine) create((Scope) scope, (Resumable) continuation);
        NoResult done = NoResult.instance;
        clearCacheCoroutine.invokeSuspend(done);
        return done;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker coroutineSuspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultFactory.checkResult(result);
        MainActivity mainActivity = this.activity;
        // Clears the image cache held in memory; channels are reloaded with true afterwards.
        com.bumptech.glide.b_2.b(mainActivity).a();
        boolean sessionFlag = MainActivity.sessionActive;
        mainActivity.loadChannels(true);
        return NoResult.instance;
    }
}
