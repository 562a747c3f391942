package com.alnotor.launchpadtv.voice;

import kotlin.Lazy;

import kotlin.LazyKt;

import app.voicekey.RetryRunnable;

import toast.ToastUtil;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.helpers.AppHelpers;

import app.voicekey.HomeGuard;
import app.voicekey.KeyBinding;
import app.voicekey.VoiceAssistants;
import app.voicekey.VoiceKeyTask;

import com.alnotor.launchpadtv.data.local.SettingsManager;

/**
 * Trợ năng chạy chủ đạo.
 *
 * <p>Theo dõi sự kiện cửa sổ, nhận phím mic đã gán qua {@code onKeyEvent} và chặn
 * phím HOME khi bật ghi đè launcher. Sau khởi động, {@link #bringHomeToFront} giành
 * màn hình chủ ngay khi trợ năng được nối.
 */
public final class VoiceKeyService extends AccessibilityService {

    /**
     * Set on connect and cleared on unbind. Null means not bound, and BootReceiver checks for that
     * before claiming home.
     */
    public static volatile VoiceKeyService instance;
    /** Mốc giờ BOOT_COMPLETED gần nhất — do BootReceiver ghi, trợ năng đọc lúc bind. */
    public static volatile Long lastBootCompletedTime;
    /** Đã có một lượt giành màn hình chủ — không giành lại cho tới khi unbind. */
    public static volatile boolean homeActionPending;

    public final Lazy packageNameLazy = LazyKt.lazy(this::getPackageName);
    public final Lazy handlerLazy = LazyKt.lazy(() -> new Handler(Looper.getMainLooper()));

    public final int maxRetries = 120;
    /**
     * Zero means no press of the bound key is in progress. Repeated ACTION_DOWN events keep the
     * first time.
     */
    public long keyDownTime;
    /**
     * Remembers whether the last HOME press was consumed, so its ACTION_UP returns the same
     * answer.
     */
    public boolean keyConsumed;

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // Published before the boot check, so a BOOT_COMPLETED arriving from now on can also claim
        // home. homeActionPending keeps it to one claim.
        instance = this;

        long now = android.os.SystemClock.elapsedRealtime();
        Log.i("VoiceKey", "trợ năng bind (uptime " + now / 1000
                + "s, BOOT_COMPLETED lúc " + (lastBootCompletedTime == null
                ? "chưa" : (lastBootCompletedTime / 1000)) + ")");
        // Chỉ giành màn hình chủ khi vừa khởi động xong: uptime dưới 90 giây,
        // hoặc chưa tới 120 giây sau BOOT_COMPLETED.
        boolean vuaKhoiDongXong = now < 90_000 ||
                (lastBootCompletedTime != null && now - lastBootCompletedTime < 120_000);
        // Example: bound at uptime 150 s with BOOT_COMPLETED at 40 s gives 110 s, which is under
        // 120 s, so home is still claimed.
        if (vuaKhoiDongXong) {
            bringHomeToFront();
        }
    }

    /** The intent that brings this launcher's home screen to the front. */
    public Intent homeRequest() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Whether this service is in the system's list of enabled accessibility services. */
    public static boolean isEnabled(Context context) {
        String list = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName self = new ComponentName(context, VoiceKeyService.class);
        if (list == null) return false;
        for (String entry : list.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(entry))) return true;
        }
        return false;
    }

    /**
     * Turns this service back on through the secure settings (WRITE_SECURE_SETTINGS, granted over
     * ADB); true when it is on afterwards.
     */
    public static boolean enableInSettings(Context context) {
        ContentResolver cr = context.getContentResolver();
        boolean listed = isEnabled(context);
        if (listed && Settings.Secure.getInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1) return true;
        try {
            if (!listed) {
                String list = Settings.Secure.getString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                String self = new ComponentName(context, VoiceKeyService.class).flattenToString();
                Settings.Secure.putString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                        list == null || list.isEmpty() ? self : list + ":" + self);
            }
            Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        } catch (SecurityException e) {
            return false;
        }
        return isEnabled(context);
    }

    /** Gói của cửa sổ đang hoạt động, hoặc null nếu không đọc được. */
    public String getActiveWindowPackage() {
        try {
            AccessibilityNodeInfo root = getRootInActiveWindow();
            if (root == null) return null;
            CharSequence packageName = root.getPackageName();
            String result = packageName != null ? packageName.toString() : null;
            // The root node is recycled after its name is read. A throw at any step yields null.
            root.recycle();
            return result;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Đưa launcher lên trước một lần; trả về true nếu đã lên lịch lượt giành. */
    public boolean bringHomeToFront() {
        // One claim per binding, only with launcher override on, and not when our own package is
        // already in front.
        if (homeActionPending) return false;
        if (!HomeGuard.isOverrideEnabled(this)) return false;
        // A null package from a failed read never equals ours, so the claim goes ahead.
        if (getPackageName().equals(getActiveWindowPackage())) return false;
        // Set before scheduling, so later calls return false until onUnbind clears it.
        homeActionPending = true;
        PackageManager packageManager = getPackageManager();
        long delay;
        if (VoiceAssistants.needsHomePress(packageManager)) {
            boolean pressed;
            try {
                pressed = performGlobalAction(GLOBAL_ACTION_HOME);
            } catch (Throwable t) {
                pressed = false;
            }
            Log.i("VoiceKey", "sau khởi động: bấm HOME qua trợ năng -> " + pressed);
            // After pressing HOME, wait 1000 ms for it to settle before the task runs. Otherwise
            // the wait is 500 ms.
            delay = 1000L;
        } else {
            delay = 500L;
        }
        ((Handler) handlerLazy.getValue()).postDelayed(new VoiceKeyTask(this, 0), delay);
        return true;
    }

    @Override
    public void onRebind(android.content.Intent intent) {
        super.onRebind(intent);
        Log.i("VoiceKey", "trợ năng rebind (uptime " + android.os.SystemClock.elapsedRealtime() / 1000 + "s)");
    }

    @Override
    public boolean onUnbind(android.content.Intent intent) {
        instance = null;
        homeActionPending = false; // dây đứt: không để cờ mồ côi.
        Log.i("VoiceKey", "trợ năng sắp bị unbind (uptime " + android.os.SystemClock.elapsedRealtime() / 1000 + "s)");
        ((Handler) handlerLazy.getValue()).removeCallbacksAndMessages(null);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i("VoiceKey", "trợ năng bị huỷ (uptime " + android.os.SystemClock.elapsedRealtime() / 1000 + "s)");
        super.onDestroy();
    }

    @Override
    public void onInterrupt() { /* no-op */ }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Nuốt lỗi: luồng gọi là binder của hệ thống.
        kotlin.jvm.functions.Function0<kotlin.Unit> handleEvent = () -> {
            int type = event != null ? event.getEventType() : 0;
            boolean isWindowChange = type == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
            boolean isViewFocused = type == AccessibilityEvent.TYPE_VIEW_FOCUSED;
            // Only window-state changes and view focus events go on. Every other event type is
            // dropped.
            if (!isWindowChange && !isViewFocused) return kotlin.Unit.INSTANCE;

            String pkg = event != null && event.getPackageName() != null
                    ? event.getPackageName().toString() : null;
            if (pkg == null) return kotlin.Unit.INSTANCE;

            boolean interesting = HomeGuard.INSTANCE.onWindowEvent(this, pkg,
                    event.getClassName() != null ? event.getClassName().toString() : null,
                    isWindowChange);

            if (interesting && 1 <= maxRetries) {
                // UI async: thử lại sau 0,25s khi màn hình đã ổn định
                ((Handler) handlerLazy.getValue()).postDelayed(new RetryRunnable(1, 7, this), 250L);
            }
            return kotlin.Unit.INSTANCE;
        };
        try { handleEvent.invoke(); } catch (Throwable t) {
            Log.w("VoiceKey", "lỗi xử lý sự kiện trợ năng (đã nuốt): " + t);
        }
    }

    // ── Key intercept ────────────────────────────────────────────────────

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // The binding is re-read from settings on every key event, so a change applies to the next
        // key without a rebind.
        String hex = new SettingsManager(this).getVoiceKeyBinding();
        KeyBinding binding = ToastUtil.parseBinding(hex);

        boolean isOurKey = false;
        if (binding != null) {
            // So khớp theo keyCode; keyCode 0 thì so theo scanCode.
            if (binding.keyCode != 0) {
                isOurKey = event.getKeyCode() == binding.keyCode;
            } else {
                isOurKey = event.getScanCode() == binding.scanCode;
            }
        }

        // Phím HOME: chỉ chặn khi bật ghi đè launcher; nhả phím trả về đúng quyết định lúc nhấn.
        if (!isOurKey && event.getKeyCode() == android.view.KeyEvent.KEYCODE_HOME) {
            return switch (event.getAction()) {
                case android.view.KeyEvent.ACTION_DOWN -> {
                    boolean consumed = false;
                    // HOME is only taken over with launcher override on. Otherwise false lets the
                    // system handle it.
                    if (HomeGuard.isOverrideEnabled(this)) {
                            HomeGuard.pressCount++;
                            String currentPackage = HomeGuard.currentPackage != null
                                    ? HomeGuard.currentPackage : "?";
                            consumed = HomeGuard.launchHome(
                                    this, currentPackage, HomeGuard.currentClass, true);
                        }
                        keyConsumed = consumed;

                        // After HOME is consumed, a follow-up task runs 600 ms later.
                        if (keyConsumed) {
                            ((Handler) handlerLazy.getValue()).postDelayed(
                                    new VoiceKeyTask(this, 1),
                                    600L);
                        }
                        yield keyConsumed;
                    }
                    case android.view.KeyEvent.ACTION_UP -> {
                        boolean daCan = keyConsumed;
                        keyConsumed = false;
                        yield daCan;
                    }
                    default -> keyConsumed;  // nút Home tự lặp giữ: giữ nguyên cờ
                };
        }

        // Keys other than the bound one, and every key when no binding parses, pass through to the
        // system.
        if (!isOurKey || binding == null) return false;

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Auto-repeat DOWN events keep the first press time, so the hold is measured from
                // the first DOWN.
                if (keyDownTime == 0) keyDownTime = event.getEventTime();
                return true;

            case KeyEvent.ACTION_UP: {
                // Example: DOWN at 1000 ms and UP at 1650 ms give 650 ms. That is not short, so
                // only a longPress binding starts voice search.
                long held = event.getEventTime() - keyDownTime;
                keyDownTime = 0;

                // With longPress false, a press under 500 ms starts search. With it true, a hold
                // of 500 ms or more does. The other two cases consume the key and do nothing.
                boolean shortPressBinding = !binding.longPress;
                boolean isShort = held < 500;

                if (shortPressBinding && isShort) {
                    // Nhấn ngắn → tìm kiếm giọng nói
                    AppHelpers.startVoiceSearch(this);
                } else if (!shortPressBinding && !isShort) {
                    // Giữ → tìm kiếm giọng nói
                    AppHelpers.startVoiceSearch(this);
                }
                return true;
            }
        }

        return true; // consume all events for our key
    }
}
