/*
 * Shows a toast when a news load starts, as a coroutine body written out by hand. create makes a
 * fresh instance with the same activity and flag, bound to the given continuation, and invoke
 * builds one and runs invokeSuspend on it at once. The body never suspends, so invoke returns Unit
 * without looking at its result.
 */
package app.home;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import toast.ToastUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;


/**
 * A coroutine step that tells a news load has started: "reloading" when forced, "refreshing" otherwise.
 */
public final class NewsLoadingToastJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean force;

    public NewsLoadingToastJob(Continuation continuation, MainActivity mainActivity, boolean force) {
        super(2, continuation);
        this.activity = mainActivity;
        this.force = force;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NewsLoadingToastJob(continuation, this.activity, this.force);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and passed on, so the new instance depends only on the
        // stored activity and flag.
        NewsLoadingToastJob shower = (NewsLoadingToastJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        shower.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The value passed in is the previous step's result, and a failure stored in it is
        // rethrown here before any toast is shown.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        boolean force = this.force;
        // The reloading message is the default and the refreshing message replaces it when force
        // is false.
        int messageId = R.string.toast_news_retrying;
        if (!force) {
            messageId = R.string.toast_news_refreshing;
        }
        String string = mainActivity.getString(messageId);
        Intrinsics.checkNotNull(string);
        ToastUtil.showMessage(mainActivity, string);
        return Unit.INSTANCE;
    }
}
