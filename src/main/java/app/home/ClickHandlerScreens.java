package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.repository.LaunchFlags;
import com.alnotor.launchpadtv.data.repository.UpdateInfo;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;
import intrinsics.Checks;
import news.NewsHelper;
import toast.ToastUtil;
import update.UpdateResultHandler;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Branches 3 and 4 of ClickHandler.onClick, kept apart until what they call compiles
 * (LaunchFlags.startUpdate with UpdateResultHandler, NewsHelper.refresh). Nothing in the build
 * creates these kinds yet; then put them back into the switch of ClickHandler.onClick.
 */
final class ClickHandlerScreens {
    static void onClick(int kind, Object first, Object second, Object third) {
        switch (kind) {
            case 3:
                SettingsManager settingsManager = (SettingsManager) first;
                Checks.checkNotNullParameter(settingsManager, "$settings");
                Activity activity = (Activity) second;
                Checks.checkNotNullParameter(activity, "$activity");
                View root = (View) third;
                Checks.checkNotNullParameter(root, "$root");
                // Saves the setting first so the refreshed news view reads the disabled test mode.
                settingsManager.saveUpdateTestMode(false);
                String string = activity.getString(R.string.update_test_mode_disabled);
                Checks.checkNotNullExpressionValue(string, "getString(...)");
                ToastUtil.show(activity, string, 1900L);
                NewsHelper.refresh(activity, root);
                break;
            case 4: {
                AtomicBoolean running = LaunchFlags.running;
                View anchorView = (View) third;
                Activity updateActivity = (Activity) first;
                UpdateResultHandler resultHandler = new UpdateResultHandler(updateActivity, anchorView, 1);
                LaunchFlags.startUpdate(updateActivity, (UpdateInfo) second, null, resultHandler, 4);
                break;
            }
        }
    }
}
