/*
 * Dispatches a click to one of seven actions chosen by kind, casting the three constructor
 * arguments to the types that action needs. Kind 0 toggles an app in the installed-apps picker.
 * Kind 1 saves that picker's selection as quick-access apps and rebuilds the home list. Kind 2
 * launches a package from a versions dialog and records it as recent. Kind 3 turns off update test
 * mode, kind 4 starts an update, and kind 5 steps the auto-start TV input. Any other value toggles
 * an entry in an OptionsPicker. Callers must pass the arguments in the order their kind expects,
 * or the casts throw ClassCastException.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.local.TvInputs;
import com.alnotor.launchpadtv.data.repository.LaunchFlags;
import com.alnotor.launchpadtv.data.repository.UpdateInfo;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;
import com.alnotor.launchpadtv.ui.settings.SettingsActivity;

import base.BaseActivity;
import helpers.Panels;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import toast.ToastUtil;
import ui.OptionsPicker;
import uninstall.AppEntry;
import update.UpdateResultHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch of onClick. Values 0 to 5 have their own cases, and every other value
     * falls through to the OptionsPicker toggle.
     */
    public final int kind;
    /**
     * Untyped slots whose meaning depends on kind; each case casts them to its own types.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public ClickHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object third = this.thirdArg;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (this.kind) {
            case 0:
                InstalledAppsAdapter installedAdapter = (InstalledAppsAdapter) first;
                Intrinsics.checkNotNullParameter(installedAdapter, "this$0");
                AppInfo app = (AppInfo) second;
                Intrinsics.checkNotNullParameter(app, "$app");
                InstalledAppViewHolder holder = (InstalledAppViewHolder) third;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // Toggles the package name in the adapter's shared selection set, then sets the
                // checkbox from the set rather than from the view. This keeps the box and the set
                // in agreement even when the click came from the checkbox itself, which has
                // already flipped its own state.
                boolean isSelected = installedAdapter.selectedPackages.contains(app.getPackageName());
                Set<String> selection = installedAdapter.selectedPackages;
                if (isSelected) {
                    selection.remove(app.getPackageName());
                } else {
                    selection.add(app.getPackageName());
                }
                holder.checkBox.setChecked(installedAdapter.selectedPackages.contains(app.getPackageName()));
                break;
            case 1: {
                InstalledAppsAdapter adapter = (InstalledAppsAdapter) first;
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                MainActivity mainActivity = (MainActivity) second;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Dialog pickerDialog = (Dialog) third;
                Intrinsics.checkNotNullParameter(pickerDialog, "$dialog");
                // Walks adapter.apps rather than the set, so the selection keeps the list's order,
                // not the order of ticking. Packages in the set that are not in the list are
                // dropped.
                ArrayList<AppInfo> selected = new ArrayList<>();
                for (AppInfo info : adapter.apps) {
                    if (adapter.selectedPackages.contains(info.getPackageName())) {
                        selected.add(info);
                    }
                }
                // The activity's quick-access list is cleared and refilled in place rather than
                // replaced with a new object.
                ArrayList quickApps = mainActivity.quickAccessApps;
                quickApps.clear();
                quickApps.addAll(selected);
                SettingsManager manager = mainActivity.settingsManager;
                // settingsManager is a late-initialised property; reading it before it is set
                // throws UninitializedPropertyAccessException here.
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
                    throw null;
                }
                // Only package names are persisted, not the AppInfo objects; the list is presized
                // to the selection's size.
                ArrayList<String> packageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                for (AppInfo info : selected) {
                    packageNames.add(info.getPackageName());
                }
                manager.saveQuickAccessApps(packageNames);
                // When news is loaded, the home list is rebuilt from the news plus the quick apps
                // and needsRefresh is cleared. When there is no news, it is built from an empty
                // list and needsRefresh is left unchanged.
                if (!((Collection) mainActivity.newsItems).isEmpty()) {
                    mainActivity.needsRefresh = false;
                    mainActivity.buildHomeList(mainActivity.newsItems, mainActivity.quickAccessApps);
                } else {
                    mainActivity.buildHomeList(EmptyList.INSTANCE, quickApps);
                }
                pickerDialog.dismiss();
                String savedText = mainActivity.getString(R.string.quick_access_saved);
                Intrinsics.checkNotNullExpressionValue(savedText, "getString(...)");
                ToastUtil.show(mainActivity, savedText, 1900L);
                break;
            }
            case 2:
                Dialog dialog = (Dialog) first;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                BaseActivity dialogHost = (BaseActivity) second;
                Intrinsics.checkNotNullParameter(dialogHost, "$this_showAppVersionsDialog");
                String packageName = (String) third;
                Intrinsics.checkNotNullParameter(packageName, "$packageName");
                // The dialog is dismissed before the launch, so it closes even when the package
                // has no launch intent or the launch throws.
                dialog.dismiss();
                PackageManager packageManager = dialogHost.getPackageManager();
                try {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    // getLaunchIntentForPackage returns null for a package with no launcher entry,
                    // and then nothing is started or recorded.
                    if (launchIntent != null) {
                        dialogHost.startActivity(launchIntent);
                        new SettingsManager(dialogHost).saveRecentApp(packageName);
                    }
                    break;
                } catch (Exception unused) {
                    break;
                }
            case 3:
                SettingsManager settingsManager = (SettingsManager) first;
                Intrinsics.checkNotNullParameter(settingsManager, "$settings");
                Activity activity = (Activity) second;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                View root = (View) third;
                Intrinsics.checkNotNullParameter(root, "$root");
                // Saves the setting first so the refreshed About panel reads the disabled test mode.
                settingsManager.saveUpdateTestMode(false);
                String message = activity.getString(R.string.update_test_mode_disabled);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                ToastUtil.show(activity, message, 1900L);
                Panels.refresh(activity, root);
                break;
            case 4: {
                AtomicBoolean running = LaunchFlags.running;
                View anchorView = (View) third;
                Activity updateActivity = (Activity) first;
                // Here first is the Activity, second the UpdateInfo and third the anchor view that
                // UpdateResultHandler mode 1 receives.
                UpdateResultHandler resultHandler = new UpdateResultHandler(updateActivity, anchorView, 1);
                LaunchFlags.startUpdate(updateActivity, (UpdateInfo) second, null, resultHandler, 4);
                break;
            }
            case 5: {
                Map sectionTitles = SettingsActivity.SECTION_TITLES;
                SettingsActivity settingsActivity = (SettingsActivity) first;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                List inputs = (List) second;
                Intrinsics.checkNotNullParameter(inputs, "$inputs");
                SettingsManager inputSettings = settingsActivity.getSettingsManager();
                TvInputs tvInputs = TvInputs.INSTANCE;
                // Collects the input names in the given order and saves whatever TvInputs.next
                // returns for them and the current auto-start input.
                ArrayList<String> inputNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inputs, 10));
                for (TvInputs.Spec spec : (Iterable<TvInputs.Spec>) inputs) {
                    inputNames.add(spec.getName());
                }
                inputSettings.saveAutoStartInput(tvInputs.next(inputNames, settingsActivity.getSettingsManager().getAutoStartInput()));
                // Runs after the save, with third as the TextView that shows the setting.
                SettingsActivity.showAutoStartInput(settingsActivity, inputs, (TextView) third);
                break;
            }
            default:
                OptionsPicker optionsPicker = (OptionsPicker) first;
                AppEntry entry = (AppEntry) second;
                View row = (View) third;
                Intrinsics.checkNotNullParameter(optionsPicker, "this$0");
                Intrinsics.checkNotNullParameter(entry, "$h");
                Intrinsics.checkNotNullParameter(row, "$row");
                // The picker's selection is a LinkedHashSet, so a package that is removed and then
                // re-added moves to the end of the iteration order.
                LinkedHashSet pickerSelection = (LinkedHashSet) optionsPicker.selected;
                String entryPackage = entry.packageName;
                if (pickerSelection.contains(entryPackage)) {
                    pickerSelection.remove(entryPackage);
                } else {
                    pickerSelection.add(entryPackage);
                }
                // Only this row's mark is rewritten from checkMark; no other row is rebound.
                TextView mark = (TextView) row.findViewById(R.id.option_mark);
                mark.setText(optionsPicker.checkMark(entry));
                break;
        }
    }
}
