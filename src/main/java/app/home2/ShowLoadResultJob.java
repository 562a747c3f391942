package app.home2;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import collections.EmptyList;
import continuations.CoroutineContinuation;
import coroutines.SuspendLambdaBase;
import kotlin.jvm.functions.Function2;
import intrinsics.SuspendMarker;
import lang.UnitValue;
import results.ResultFactory;
import runtime.Checks;
import scopes.TaskScope;
import toast.ToastUtil;

/**
 * Failure path of a news load. It shows an optional toast, then rebuilds the home list with no
 * news rows and the current quick-access apps.
 */
public final class ShowLoadResultJob extends SuspendLambdaBase implements Function2 {

    public final MainActivity activity;
    public final boolean showToast;

    public ShowLoadResultJob(CoroutineContinuation continuation, MainActivity mainActivity, boolean z) {
        super(2, continuation);
        this.showToast = z;
        this.activity = mainActivity;
    }

    @Override // coroutines.SuspendLambdaBase
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        return new ShowLoadResultJob(continuation, this.activity, this.showToast);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowLoadResultJob) create((TaskScope) obj, (CoroutineContinuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // coroutines.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        SuspendMarker coroutineSingletons = SuspendMarker.COROUTINE_SUSPENDED;
        ResultFactory.throwOnFailure(obj);
        if (this.showToast) {
            MainActivity mainActivity = this.activity;
            String string = mainActivity.getString(R.string.toast_news_load_failed);
            Checks.checkNotNullExpressionValue(string, "getString(...)");
            ToastUtil.show(mainActivity, string, 1900L);
        }
        // The section is forced open, as on an empty load. allNewsApps is not cleared here, so a
        // later rebuild that passes allNewsApps can bring back the previous news.
        this.activity.newsExpanded = true;
        this.activity.buildHomeList(EmptyList.INSTANCE, this.activity.quickAccessApps);
        return UnitValue.INSTANCE;
    }
}
