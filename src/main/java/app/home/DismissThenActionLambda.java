/*
 * Handles the pin or unpin choice from an app's menu. invoke dismisses the dialog and then
 * launches one coroutine in the activity's lifecycle scope. It launches RemoveQuickAccessAppJob
 * when isPinned is true and PinAppCoroutine otherwise.
 */
package app.home;

import android.app.Dialog;

import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissThenActionLambda extends Lambda implements Function0 {
    public final Dialog dialog;
    /**
     * true selects the removal job and false selects the pin job.
     */
    public final boolean isPinned;
    public final MainActivity activity;
    public final AppInfo appInfo;

    public DismissThenActionLambda(Dialog dialog, boolean isPinned, MainActivity activity, AppInfo appInfo) {
        super(0);
        this.dialog = dialog;
        this.isPinned = isPinned;
        this.activity = activity;
        this.appInfo = appInfo;
    }

    @Override
    public final Object invoke() {
        // The dialog closes before the job starts, so it is gone even if the job is slow.
        this.dialog.dismiss();
        if (this.isPinned) {
            MainActivity mainActivity = this.activity;
            // The lifecycle scope cancels the job if the activity is destroyed, and the empty
            // context keeps that scope's own dispatcher.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemoveQuickAccessAppJob(mainActivity, this.appInfo, null));
        } else {
            MainActivity mainActivity = this.activity;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PinAppCoroutine(mainActivity, this.appInfo, null));
        }
        return Unit.INSTANCE;
    }
}
