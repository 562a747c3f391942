package app.home;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;

/**
 * A coroutine step that copies the loaded channel list and its expanded state into the activity.
 */
public final class ApplyLoadedChannelsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final List items;
    public final Ref.BooleanRef failedRef;

    public ApplyLoadedChannelsJob(MainActivity mainActivity, List list, Ref.BooleanRef failedRef, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.items = list;
        this.failedRef = failedRef;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyLoadedChannelsJob(this.activity, this.items, this.failedRef, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is built for each call so captured state is not shared between runs;
        // the body never suspends.
        ApplyLoadedChannelsJob loader = (ApplyLoadedChannelsJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        mainActivity.iptvChannels = items;
        mainActivity.iptvExpanded = failedRef.element;
        // The home list is rebuilt only while the apps tab is selected; otherwise the new data
        // waits for the next build.
        if (mainActivity.appsTabSelected) {
            mainActivity.buildHomeList(mainActivity.newsItems, mainActivity.quickAccessApps);
        }
        return Unit.INSTANCE;
    }
}
