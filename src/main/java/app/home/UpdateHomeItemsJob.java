/*
 * A coroutine body that stores a new app list and an expanded flag on MainActivity. When the apps
 * tab is selected, it also rebuilds the home list from the current news items and quick-access
 * apps. invoke builds a fresh instance bound to the given continuation and runs invokeSuspend at
 * once, and nothing in the body suspends.
 */
package app.home;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateHomeItemsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public final List apps;

    /**
     * A shared mutable holder. Its element is read only when the body runs, so a change made after
     * the job is created but before it runs is the value that gets stored.
     */
    public final Ref.BooleanRef expandedHolder;

    public UpdateHomeItemsJob(MainActivity mainActivity, List list, Ref.BooleanRef valueHolder, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.apps = list;
        this.expandedHolder = valueHolder;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance shares the same list and holder references, not copies of them.
        return new UpdateHomeItemsJob(this.activity, this.apps, this.expandedHolder, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateHomeItemsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = this.apps;
        // Only the first 8 apps are kept, but the offset records the full count. For 20 apps, 8
        // are stored and storeOffset is 20.
        this.activity.storeApps = CollectionsKt.take(list, 8);
        this.activity.storeOffset = list.size();
        this.activity.storeExpanded = this.expandedHolder.element;
        // When another tab is selected, the stored fields still change but no list is built here.
        if (this.activity.appsTabSelected) {
            MainActivity mainActivity = this.activity;
            mainActivity.buildHomeList(mainActivity.newsItems, this.activity.quickAccessApps);
        }
        return Unit.INSTANCE;
    }
}
