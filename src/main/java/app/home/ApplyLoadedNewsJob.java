package app.home;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;
import toast.ToastUtil;

/**
 * Applies a freshly loaded news list to the activity and rebuilds the home list. It never
 * suspends, so the result is written in one step.
 */
public final class ApplyLoadedNewsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean showToast;
    public final List news;

    public ApplyLoadedNewsJob(MainActivity mainActivity, List news, boolean showToast, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.news = news;
        this.showToast = showToast;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyLoadedNewsJob(this.activity, this.news, this.showToast, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplyLoadedNewsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        mainActivity.newsItems = this.news;
        // The news section is expanded only when the load returned nothing. Any non-empty result
        // collapses it.
        mainActivity.newsExpanded = mainActivity.newsItems.isEmpty();
        if (!this.activity.newsItems.isEmpty()) {
            // needsRefresh is cleared only when the load returned something. An empty load leaves
            // the flag as it was.
            this.activity.needsRefresh = false;
            MainActivity mainActivity2 = this.activity;
            mainActivity2.buildHomeList(mainActivity2.newsItems, this.activity.quickAccessApps);
            // Image fetching starts after the list is rebuilt, so it reads the new newsItems.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), Dispatchers.getMain(), CoroutineStart.DEFAULT, new NewsImageFetcher(this.activity, null));
            if (this.showToast) {
                MainActivity mainActivity3 = this.activity;
                String string = mainActivity3.getString(R.string.toast_news_loaded, new Integer(this.activity.newsItems.size()));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                ToastUtil.show(mainActivity3, string, 1900L);
            }
        } else {
            if (this.showToast) {
                MainActivity mainActivity4 = this.activity;
                String string2 = mainActivity4.getString(R.string.toast_news_empty_short);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                ToastUtil.show(mainActivity4, string2, 1900L);
            }
            // The home list is rebuilt even when the result is empty, so old news rows are
            // dropped.
            this.activity.buildHomeList(EmptyList.INSTANCE, this.activity.quickAccessApps);
        }
        return Unit.INSTANCE;
    }
}
