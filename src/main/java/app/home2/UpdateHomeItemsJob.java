package app.home2;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

import collections.CollectionUtils;
import continuations.CoroutineContinuation;
import coroutines.SuspendLambdaBase;
import kotlin.jvm.functions.Function2;
import intrinsics.SuspendMarker;
import lang.UnitValue;
import results.ResultFactory;
import runtime.ValueHolder;
import scopes.TaskScope;

/**
 * Stores a freshly loaded store list on the activity. It rebuilds the home list only while the
 * apps tab is selected.
 */
public final class UpdateHomeItemsJob extends SuspendLambdaBase implements Function2 {
    public final MainActivity activity;

    public final List apps;

    public final ValueHolder expandedHolder;

    public UpdateHomeItemsJob(MainActivity mainActivity, List list, ValueHolder valueHolder, CoroutineContinuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.apps = list;
        this.expandedHolder = valueHolder;
    }

    @Override // coroutines.SuspendLambdaBase
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        return new UpdateHomeItemsJob(this.activity, this.apps, this.expandedHolder, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateHomeItemsJob) create((TaskScope) obj, (CoroutineContinuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override // coroutines.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        SuspendMarker coroutineSingletons = SuspendMarker.COROUTINE_SUSPENDED;
        ResultFactory.throwOnFailure(obj);
        List list = this.apps;
        // Only the first 8 apps are kept, but the offset records the full count. For 20 apps, 8
        // are stored and storeItemsOffset is 20.
        this.activity.allStoreApps = CollectionUtils.take(list, 8);
        this.activity.storeItemsOffset = list.size();
        this.activity.storeExpanded = this.expandedHolder.value;
        // The store fields above are set either way. If the apps tab is not selected, no rebuild
        // happens here.
        if (this.activity.appsTabSelected) {
            MainActivity mainActivity = this.activity;
            mainActivity.buildHomeList(mainActivity.allNewsApps, this.activity.quickAccessApps);
        }
        return UnitValue.INSTANCE;
    }
}
