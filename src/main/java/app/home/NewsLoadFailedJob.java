/*
 * A coroutine body run when news fails to load. It optionally shows a failure toast, then rebuilds
 * the home list with no news and the current quick-access apps. It has no suspension points, so
 * invokeSuspend finishes in a single call. The body always runs on whatever dispatcher launched
 * it, and buildHomeList and the toast touch the UI.
 */
package app.home;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import toast.ToastUtil;

public final class NewsLoadFailedJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainActivity activity;
    public final boolean showToast;

    public NewsLoadFailedJob(Continuation continuation, MainActivity mainActivity, boolean showToast) {
        super(2, continuation);
        this.showToast = showToast;
        this.activity = mainActivity;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies both fields into a fresh instance bound to the given continuation, so each launch
        // runs its own copy and the captured flag is kept.
        return new NewsLoadFailedJob(continuation, this.activity, this.showToast);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((NewsLoadFailedJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure. On a normal start it is Unit, so the body
        // runs.
        ResultKt.throwOnFailure(obj);
        // With showToast false the rebuild happens silently, with no message.
        if (this.showToast) {
            MainActivity mainActivity = this.activity;
            String string = mainActivity.getString(R.string.toast_news_load_failed);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            ToastUtil.show(mainActivity, string, 1900L);
        }
        // The section is forced open, as on an empty load. newsItems is not cleared here, so a
        // later rebuild that passes newsItems can bring back the previous news.
        this.activity.newsExpanded = true;
        this.activity.buildHomeList(EmptyList.INSTANCE, this.activity.quickAccessApps);
        return Unit.INSTANCE;
    }
}
