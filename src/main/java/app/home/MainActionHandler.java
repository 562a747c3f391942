/*
 * Runs one of many home-screen actions on a MainActivity, chosen by the integer fixed at
 * construction. Most cases call the activity's loaders (channels, store apps, news, background),
 * launch coroutines in its lifecycle scope, schedule tasks on main-looper handlers, or show toasts
 * and confirmation dialogs. Several cases build further MainActionHandler instances with other ids
 * and pass them on as callbacks. For example, case 5 registers case 4 as the package-change
 * listener, case 12 runs case 11 once region data is ready, and cases 22, 26 and the default pass
 * a reload case to a confirmation. The handler reads and writes the activity's fields, including
 * the static sessionActive flag, so its effect depends on the activity's state when it is called.
 * invoke returns a new FeatureFlags for id 0 and Unit for every other id.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import setup.AdbContext;
import app.adb.AdbAutoSetupCoroutine;
import app.tasks.TaskRunner;
import app.voicekey.HomeGuard;
import com.alnotor.launchpadtv.data.local.AppLocale;
import com.alnotor.launchpadtv.data.local.FeatureFlags;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.local.TvInputs;
import com.alnotor.launchpadtv.data.repository.HolidayRepository;
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;
import com.alnotor.launchpadtv.ui.main.MainActivity;
import com.alnotor.launchpadtv.ui.store.StoreActivity;
import com.alnotor.launchpadtv.voice.VoiceKeyService;
import toast.ToastUtil;

import androidx.core.content.ContextCompat;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import java.util.Locale;
import java.util.Map;
import helpers.PackageChanges;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.ResultKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Lambda;

public final class MainActionHandler extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke. Ids 0 to 28 have their own case, and any other value falls
     * through to the default store-refresh confirmation.
     */
    public final int caseId;
    public final MainActivity activity;

    public MainActionHandler(MainActivity activity, int caseId) {
        super(0);
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                // This is the only case that returns something other than Unit, so callers using
                // id 0 get a FeatureFlags built for the activity.
                return new FeatureFlags(this.activity);
            case 1:
                this.activity.loadChannels(false);
                break;
            case 2:
                this.activity.loadStoreApps(false);
                break;
            case 3:
                MainActivity mainActivity = this.activity;
                // The news image disk cache is cleaned in a coroutine in the activity's lifecycle
                // scope, so the cleanup is cancelled if the activity is destroyed first.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new com.alnotor.launchpadtv.data.repository.CacheCleanupCoroutine(mainActivity.newsRepository.newsImages.diskCache, null));
                break;
            case 4:
                LaunchpadViewModel launchpadViewModel = this.activity.viewModel;
                // viewModel is a late-initialised field. Invoking case 4 before it is set throws
                // UninitializedPropertyAccessException rather than a plain null dereference.
                if (launchpadViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                LaunchpadViewModel.startLoading(launchpadViewModel);
                break;
            case 5:
                // The receiver is kept on the activity. Each package change it reports invokes a
                // fresh case 4 handler, which restarts the view model's loading.
                activity.notificationReceiver = PackageChanges.register(activity, new MainActionHandler(activity, 4));
                break;
            case 6:
                // Storage permissions are requested only when the device runs exactly API 23 and
                // write access is not yet granted. On every other version this case does nothing.
                // The request code is 21.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    try {
                        activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 21);
                        break;
                    } catch (Throwable th) {
                        // Any throw from requestPermissions is caught here, so this case always
                        // ends normally.
                        ResultKt.createFailure(th);
                        break;
                    }
                }
                break;
            case 7:
                Context context = this.activity;
                // The auto-start input is launched only once per process
                if (!MainActivity.sessionActive) {
                    MainActivity.sessionActive = true;
                    TvInputs tvInputs = TvInputs.INSTANCE;
                    // A null spec means no auto-start input is launched, although sessionActive
                    // has already been set.
                    TvInputs.Spec spec = tvInputs.autoStart(context);
                    if (spec != null) {
                        Object result;
                        try {
                            // A launch failure, such as no activity able to handle the intent, is
                            // caught into a Result failure instead of propagating.
                            context.startActivity(tvInputs.intent(spec));
                            result = Unit.INSTANCE;
                        } catch (Throwable th) {
                            result = ResultKt.createFailure(th);
                        }
                        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                        // Only a failed launch shows the toast, which names the input so it can be
                        // opened by hand, for 1900 ms. Because sessionActive is already true, the
                        // launch is not retried later in the same process.
                        if (failure != null) {
                            String manualMessage = context.getString(R.string.input_open_manually, spec.getName());
                            Intrinsics.checkNotNullExpressionValue(manualMessage, "getString(...)");
                            ToastUtil.showToast(context, manualMessage, 1900L);
                        }
                    }
                }
                break;
            case 8:
                String adminMessage = activity.getString(R.string.toast_safe_mode);
                Intrinsics.checkNotNullExpressionValue(adminMessage, "getString(...)");
                ToastUtil.showToast(activity, adminMessage, 1900L);
                break;
            case 9:
                AdbContext adbContext = new AdbContext(activity);
                boolean setupDone = false;
                if (adbContext.settingsManager.isAdbSetupDone()) {
                    setupDone = true;
                }
                // The ADB auto-setup coroutine starts only when setup is neither done nor given
                // up. Either stored flag skips it.
                if (!setupDone && !adbContext.settingsManager.adbGaveUp()) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new AdbAutoSetupCoroutine(adbContext).invoke((CoroutineScope) scope, (Continuation) completion));
                    break;
                }
                break;
            case 10:
                boolean hasVoiceKey = false;
                // A voice key counts as bound when the stored binding string is non-empty.
                if (new SettingsManager(activity).getVoiceKeyBinding().length() > 0) {
                    hasVoiceKey = true;
                }
                HomeGuard homeGuard = HomeGuard.INSTANCE;
                boolean overridesLauncher = HomeGuard.isOverrideEnabled(activity);
                // The accessibility service is enabled in settings when a voice key is bound or
                // the launcher override is on. When both are off, the case only logs.
                if (!hasVoiceKey && !overridesLauncher) {
                    Log.i("VoiceKey", "không bật phím mic lẫn ghi đè launcher, bỏ qua");
                    break;
                } else {
                    Log.i("VoiceKey", "giữ trợ năng: phím=" + hasVoiceKey + ", ghi đè=" + overridesLauncher);
                    Long lastBootCompletedTime = VoiceKeyService.lastBootCompletedTime;
                    VoiceKeyService.enableInSettings(activity);
                    break;
                }
            case 11:
                // Case 11 posts its work through runOnUiThread, so it can be invoked from the
                // background thread started in case 12.
                activity.runOnUiThread(new MainActivityRunnable(activity, 2));
                break;
            case 12:
                HolidayRepository regionRepository = new HolidayRepository(activity);
                String region = AppLocale.INSTANCE.region(activity);
                MainActionHandler mainActionHandler = new MainActionHandler(activity, 11);
                Intrinsics.checkNotNullParameter(region, "region");
                // The region is uppercased with Locale.ROOT so the map keys do not depend on the
                // device locale. For example, "us" becomes "US". If calendarIds has no "US" entry,
                // or the cache already holds "US", case 11 runs at once on the calling thread.
                String upperCase = region.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                Map map = regionRepository.calendarIds;
                String upperCase2 = upperCase.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
                // Region data is fetched in the background only when it is supported and not loaded yet
                if (!map.containsKey(upperCase2) || HolidayRepository.cache.containsKey(upperCase)) {
                    mainActionHandler.invoke();
                    break;
                } else {
                    // Otherwise a new thread loads the region data and invokes case 11 only after
                    // load returns. case 11 then hops back to the UI thread.
                    new Thread(() -> {
                        regionRepository.load(upperCase);
                        mainActionHandler.invoke();
                    }).start();
                    break;
                }
            case 13:
                this.activity.loadBackground();
                break;
            case 14:
                // The handler is bound to the main looper, so the clock task runs on the UI
                // thread whichever thread runs this case.
                activity.clockHandler = new Handler(Looper.getMainLooper());
                // Kind 1 is the clock runnable. A second call to this case overwrites both fields
                // with new objects.
                activity.clockTask = new PeriodicRefreshRunnable(activity, 1);
                // post has no delay, so the first clock update runs on the next turn of the main
                // loop.
                activity.clockHandler.post(activity.clockTask);
                break;
            case 15:
                MainActivity.setupVoiceButton(this.activity);
                break;
            case 16:
                break;
            case 17:
                // Fills the wifi, bluetooth and ethernet icons held by the activity.
                StatusIcons.fill(activity, activity.wifiIcon, activity.bluetoothIcon, activity.ethernetIcon);
                break;
            case 18:
                SettingsManager settingsManager = activity.settingsManager;
                if (settingsManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
                    throw null;
                }
                // Reloads quick-access app details from the saved package list, then marks the
                // home screen for refresh, collapses the news section and rebuilds the home list.
                // The rebuild uses an empty first list plus the activity's current
                // quickAccessApps.
                activity.loadAppInfos(settingsManager.getQuickAccessApps());
                activity.needsRefresh = true;
                activity.newsExpanded = false;
                activity.buildHomeList(EmptyList.INSTANCE, activity.quickAccessApps);
                break;
            case 19:
                activity.refreshHandler = new Handler(Looper.getMainLooper());
                activity.refreshTask = new PeriodicRefreshRunnable(activity, 0);
                // The first periodic refresh (kind 0) fires after 1,800,000 ms, which is 30
                // minutes. The daily check below waits 86,400,000 ms, which is 24 hours.
                activity.refreshHandler.postDelayed(activity.refreshTask, 1800000L);
                // The daily check (kind 26) reposts itself on the same handler every 24 hours.
                activity.refreshHandler.postDelayed(new TaskRunner(activity, 26, activity.refreshHandler), 86400000L);
                break;
            case 20:
                this.activity.loadNews(false, true);
                break;
            case 21:
                this.activity.loadChannels(true);
                break;
            case 22:
                String refreshChannelsMessage = activity.getString(R.string.confirm_refresh_channels);
                Intrinsics.checkNotNullExpressionValue(refreshChannelsMessage, "getString(...)");
                // On confirm a refresh task runs; the case 21 handler is passed as the second
                // action and reloads channels with true.
                ToastUtil.showConfirm(activity, refreshChannelsMessage, new RefreshChannelsTask(activity, null), new MainActionHandler(activity, 21));
                break;
            case 23:
                String reloadingMessage = activity.getString(R.string.toast_reloading_channels);
                Intrinsics.checkNotNullExpressionValue(reloadingMessage, "getString(...)");
                ToastUtil.showToast(activity, reloadingMessage, 1900L);
                // Unlike case 22, this reloads channels right away with no confirmation, after a
                // 1900 ms toast.
                activity.loadChannels(true);
                break;
            case 24:
                activity.startActivity(new Intent(activity, ChannelListActivity.class));
                break;
            case 25:
                this.activity.loadNews(true, false);
                break;
            case 26:
                String refreshNewsMessage = activity.getString(R.string.confirm_refresh_news);
                Intrinsics.checkNotNullExpressionValue(refreshNewsMessage, "getString(...)");
                // On confirm a news refresh task runs. The case 25 handler is passed as the second
                // action and calls loadNews(true, false).
                ToastUtil.showConfirm(activity, refreshNewsMessage, new RefreshNewsTask(activity, null), new MainActionHandler(activity, 25));
                break;
            case 27:
                activity.startActivity(new Intent(activity, StoreActivity.class));
                break;
            case 28:
                this.activity.loadStoreApps(true);
                break;
            default:
                // The confirmation pairs a ClearCacheCoroutine with a case 28 handler, which
                // reloads store apps with true.
                String refreshStoreMessage = activity.getString(R.string.confirm_refresh_store);
                Intrinsics.checkNotNullExpressionValue(refreshStoreMessage, "getString(...)");
                // Any id above 28 lands here, so an unknown id shows the store refresh
                // confirmation and does not fail.
                ToastUtil.showConfirm(activity, refreshStoreMessage, new ClearCacheCoroutine(activity, null), new MainActionHandler(activity, 28));
                break;
        }
        // Every case that breaks out of the switch returns Unit.
        return Unit.INSTANCE;
    }
}
