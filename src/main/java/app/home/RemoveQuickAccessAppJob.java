/*
 * A coroutine body that removes one app from quick access. It deletes the app from the list saved
 * in SettingsManager and from MainActivity's in-memory list, refreshes the background, and shows a
 * toast. invoke builds a fresh instance bound to the given continuation and runs invokeSuspend at
 * once. Nothing in the body suspends, so the work finishes in that one call.
 */
package app.home;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;


import java.util.List;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import collections.SameAppPredicate;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import toast.ToastUtil;

public final class RemoveQuickAccessAppJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public final AppInfo app;

    public RemoveQuickAccessAppJob(MainActivity mainActivity, AppInfo appInfo, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.app = appInfo;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemoveQuickAccessAppJob(this.activity, this.app, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoveQuickAccessAppJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        AppInfo appInfo = this.app;
        MainActivity mainActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            SettingsManager settingsManager = mainActivity.settingsManager;
            // An unset settingsManager throws UninitializedPropertyAccessException. That is a
            // RuntimeException, so the catch below turns it into the failure toast instead of a
            // crash.
            if (settingsManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
                throw null;
            }
            // The saved list is copied into a mutable list and the app is removed by package name.
            // List.remove drops only the first matching entry and leaves the list unchanged when
            // the package is absent, yet the list is still saved.
            List mutableList = CollectionsKt.toMutableList((Collection) settingsManager.getQuickAccessApps());
            mutableList.remove(appInfo.getPackageName());
            SettingsManager settingsManager2 = mainActivity.settingsManager;
            if (settingsManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
                throw null;
            }
            settingsManager2.saveQuickAccessApps(mutableList);
            // removeIf drops every in-memory entry the predicate matches, unlike the single
            // removal from the saved list above.
            mainActivity.quickAccessApps.removeIf(new SameAppPredicate(8, appInfo));
            // The background is recomputed for whichever tab is selected now, so it reflects the
            // shorter list.
            mainActivity.updateBackgroundVisibility(mainActivity.appsTabSelected);
            String successMessage = mainActivity.getString(R.string.quick_access_remove_success, appInfo.getName());
            Intrinsics.checkNotNullExpressionValue(successMessage, "getString(...)");
            ToastUtil.show(mainActivity, successMessage, 1900L);
        } catch (Exception e) {
            String failureMessage = mainActivity.getString(R.string.quick_access_remove_failed);
            Intrinsics.checkNotNullExpressionValue(failureMessage, "getString(...)");
            ToastUtil.show(mainActivity, failureMessage, 1900L);
        }
        return Unit.INSTANCE;
    }
}
