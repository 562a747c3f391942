/*
 * Runs one entry of an app's context menu when invoked with no arguments. The constructor fixes
 * the dialog, activity, app and a numeric action id, and invoke switches on that id. Every branch
 * first dismisses the dialog. The branches then select the app for quick access, open the app's
 * system details screen, start its uninstall, or pass its package name to the activity's view
 * model.
 */
package app.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import toast.ToastUtil;

public final class AppMenuAction extends Lambda implements Function0 {
    /**
     * Picks the branch in invoke: 0 selects, 1 opens details, 2 uninstalls, and any other value
     * goes to the view model.
     */
    public final int actionId;
    public final Dialog dialog;
    public final MainActivity activity;
    public final AppInfo appInfo;

    public AppMenuAction(Dialog dialog, MainActivity mainActivity, AppInfo appInfo, int actionId) {
        super(0);
        this.actionId = actionId;
        this.dialog = dialog;
        this.activity = mainActivity;
        this.appInfo = appInfo;
    }

    @Override
    public final Object invoke() {
        // Each case dismisses the dialog before acting, so the menu closes even when the following
        // intent fails.
        switch (this.actionId) {
            case 0:
                this.dialog.dismiss();
                // selectedApp is set before the runnable is posted, so it is already in place when
                // that runnable runs.
                this.activity.selectedApp = this.appInfo;
                MainActivity mainActivity = this.activity;
                String selectedMessage = mainActivity.getString(R.string.selected_app_toast, this.appInfo.getName());
                Intrinsics.checkNotNullExpressionValue(selectedMessage, "getString(...)");
                ToastUtil.showToast(mainActivity, selectedMessage, 1900L);
                View listView = mainActivity.homeList;
                if (listView != null) {
                    // post queues the runnable on the list view's message queue, so it runs after
                    // this menu action returns rather than inside it.
                    listView.post(new QuickAccessRunnable(mainActivity, this.appInfo, false, true));
                } else {
                    // A null homeList means the activity's late-initialised list was never set,
                    // and this throws instead of continuing.
                    Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
                    throw null;
                }
                break;
            case 1:
                this.dialog.dismiss();
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package-scheme URI, for example package:com.example.app, tells the
                    // details screen which app to show.
                    intent.setData(Uri.parse("package:" + this.appInfo.getPackageName()));
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    String settingsErrorMessage = this.activity.getString(R.string.uninstall_app_error_cannot_open_app_info_settings);
                    Intrinsics.checkNotNullExpressionValue(settingsErrorMessage, "getString(...)");
                    ToastUtil.showToast(this.activity, settingsErrorMessage, 1900L);
                }
                break;
            case 2:
                this.dialog.dismiss();
                try {
                    // ACTION_DELETE with the same package URI asks the system to start the
                    // uninstall; the removal itself happens outside this code.
                    Intent intent = new Intent("android.intent.action.DELETE");
                    intent.setData(Uri.parse("package:" + this.appInfo.getPackageName()));
                    this.activity.startActivity(intent);
                } catch (Exception e2) {
                    MainActivity activity = this.activity;
                    String uninstallErrorMessage = activity.getString(R.string.uninstall_app_error_uninstall_not_started);
                    Intrinsics.checkNotNullExpressionValue(uninstallErrorMessage, "getString(...)");
                    ToastUtil.showToast(activity, uninstallErrorMessage, 1900L);
                }
                break;
            // Any id other than 0, 1 or 2 lands here, so an unexpected id still triggers this call
            // rather than being ignored.
            default:
                this.dialog.dismiss();
                LaunchpadViewModel launchpadViewModel = this.activity.viewModel;
                if (launchpadViewModel != null) {
                    // Only the package name is passed; the view model posts a message if its
                    // launch attempt reports failure.
                    launchpadViewModel.notifyPackageMissing(this.appInfo.getPackageName());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
        }
        // Every branch that does not throw returns Unit, the value Function0 callers expect.
        return Unit.INSTANCE;
    }
}
