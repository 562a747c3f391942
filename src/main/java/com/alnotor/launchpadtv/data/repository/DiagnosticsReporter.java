/*
 * Builds a plain-text diagnostic report for the launcher and hands it to a background sender.
 * submitReport gathers app, device and setting details, appends the home-screen and accessibility
 * probe from describeHomeSetup and any saved crash log, then masks that text with REDACT_PATTERNS.
 * It next dumps this process's recent logcat lines for the LOG_TAGS filters and masks them
 * separately. It then caps the combined text at 500000 characters by dropping the oldest log text,
 * and runs SendReportTask on the IO dispatcher. describeHomeSetup wraps each package-manager,
 * role, accessibility-list and Settings.Secure query in its own try block, so a throwing query
 * yields a placeholder such as ? or false instead of ending the report.
 */
package com.alnotor.launchpadtv.data.repository;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import kotlin.jvm.internal.Intrinsics;
import com.alnotor.launchpadtv.data.local.CrashLog;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.voice.VoiceKeyService;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import okhttp3.MediaType;
import tasks.ProcessOutputReader;
import kotlin.ResultKt;
import kotlin.text.CharsKt;
import app.voicekey.HomeGuard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class DiagnosticsReporter {

    public final Context context;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * Filter specs passed to logcat as tag:priority, so each listed tag shows entries at that
     * level or higher (D, I, W or E); the trailing *:S added in submitReport silences every other
     * tag.
     */
    public static final String[] LOG_TAGS = {
        "NewsReader:D", "Store:D", "Iptv:D", "Update:D", "RSSCache:D", "Player:D",
        "ExoPlayerImplInternal:W",
        "IptvDiag:D", "MainViewModel:D", "ImagePicker:D", "SelfAdb:D", "NowPlaying:D",
        "CrashReport:D", "HomeBoot:D", "SafeMode:D", "PackageChanges:D", "HomeGuard:I",
        "ErrorReporter:I", "VoiceKey:I",
        "System.out:I", "AndroidRuntime:E", "System.err:W",
        "ActivityManager:E", "PackageManager:E", "ExoPlayerImpl:W", "MediaCodec:E", "MediaCodecRenderer:E"
    };

    // Tokens and keys that are masked before the report leaves the device.
    public static final List REDACT_PATTERNS = CollectionsKt.listOf(new Regex[]{new Regex("(?i)\"?aiApiKey\"?\\s*[:=]\\s*\"?[A-Za-z0-9_\\-]+\"?"), new Regex("(?i)Bearer\\s+[A-Za-z0-9_\\-.]+"), new Regex("(?i)Authorization:\\s*.+"), new Regex("gh[pousr]_[A-Za-z0-9]{20,}"), new Regex("github_pat_[A-Za-z0-9_]{20,}"), new Regex("\\d{6,}:[A-Za-z0-9_\\-]{30,}"), new Regex("(?i)lp_session=[^;\\s]+")});

    /**
     * Rejects a null context up front through the Kotlin null check, since every probe below reads
     * from it.
     */
    public DiagnosticsReporter(Context context) { Intrinsics.checkNotNullParameter(context, "context"); this.context = context; }

    /**
     * Returns a multi-section text covering which activity holds HOME, the activities that can
     * handle it, override and accessibility-service state, HomeGuard counters, ROLE_HOME status,
     * enabled accessibility services and four Settings.Secure values. Each probe result is stored
     * either as a value or as a Result Failure, then unwrapped with a fallback, so a failing query
     * only turns its own line into a placeholder.
     */
    public final String describeHomeSetup() {
        Intent homeIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
        Intrinsics.checkNotNullExpressionValue(homeIntent, "addCategory(...)");
        PackageManager pm = this.context.getPackageManager();
        Object homeResult;
        try {
            // MATCH_DEFAULT_ONLY, so this reports the activity HOME actually resolves to, or the
            // chooser if no default is set.
            ResolveInfo it = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (it != null) {
                ActivityInfo ai = it.activityInfo;
                // Formatted as package/class; a ResolveInfo without activityInfo is treated like
                // no match and later prints ?.
                homeResult = ai != null ? ai.packageName + "/" + ai.name : null;
            } else {
                homeResult = null;
            }
        } catch (Throwable th) {
            homeResult = ResultKt.createFailure(th);
        }
        // Failure and null both end up as null here, and the report line shows ? for either.
        String homeHolder = (String) (homeResult instanceof Failure ? null : homeResult);
        Object candidatesResult;
        try {
            // Flag 0 lists every activity that declares HOME, not only the default, so competing
            // launchers appear together with their priority.
            List<ResolveInfo> resolveList = pm.queryIntentActivities(homeIntent, 0);
            Intrinsics.checkNotNullExpressionValue(resolveList, "queryIntentActivities(...)");
            ArrayList<String> candidates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resolveList, 10));
            for (ResolveInfo item : resolveList) {
                candidates.add(item.activityInfo.packageName + " (priority=" + item.priority + ")");
            }
            candidatesResult = candidates;
        } catch (Throwable th) {
            candidatesResult = ResultKt.createFailure(th);
        }
        // On failure the candidates line shows a count of 0 followed by ?, because joining an
        // empty list gives a blank string.
        List residents = (List) (candidatesResult instanceof Failure ? EmptyList.INSTANCE : candidatesResult);
        StringBuilder sb = new StringBuilder("=== Màn hình chủ ===\n");
        sb.append("Đang giữ nút HOME (theo resolveActivity): ".concat(homeHolder == null ? "?" : homeHolder)).append('\n');
        // Limit -1 means no cut-off, so every candidate is joined and the ... marker never
        // appears.
        String candidateList = CollectionsKt.joinToString((Iterable) residents, ", ", "", "", -1, "...", null);
        sb.append(new StringBuilder("Ứng viên (").append(residents.size()).append("): ").append(StringsKt.isBlank(candidateList) ? "?" : candidateList).toString()).append('\n');
        Object overrideResult;
        try {
            overrideResult = HomeGuard.isOverrideEnabled(this.context);
        } catch (Throwable th) {
            overrideResult = ResultKt.createFailure(th);
        }
        // A failing override or service check is reported as off rather than unknown, so a false
        // here can mean either.
        boolean override = (Boolean) (overrideResult instanceof Failure ? Boolean.FALSE : overrideResult);
        Object enabledResult;
        try {
            enabledResult = VoiceKeyService.isEnabled(this.context);
        } catch (Throwable th) {
            enabledResult = ResultKt.createFailure(th);
        }
        boolean inList = (Boolean) (enabledResult instanceof Failure ? Boolean.FALSE : enabledResult);
        Object runningResult;
        try {
            // Running is judged only by whether the static instance is set, which is separate from
            // being listed as enabled; the line prints both so they can be compared.
            runningResult = VoiceKeyService.instance != null;
        } catch (Throwable th) {
            runningResult = ResultKt.createFailure(th);
        }
        boolean running = (Boolean) (runningResult instanceof Failure ? Boolean.FALSE : runningResult);
        sb.append("Công tắc ghi đè trình khởi chạy: ".concat(override ? "BẬT" : "TẮT")).append('\n');
        sb.append(new StringBuilder("Dịch vụ trợ năng: trong danh sách bật=").append(inList ? "có" : "KHÔNG").append(", đang CHẠY=").append(running ? "có" : "KHÔNG").toString()).append('\n');
        sb.append("Số lần mở Trang chủ do người dùng bấm HOME (từ lần mở app này): " + HomeGuard.pressCount).append('\n');
        StringBuilder reclaimLine = new StringBuilder();
        reclaimLine.append("Số lần đã giành lại màn hình chủ (từ lần mở app này): ").append(HomeGuard.reclaimCount).append(" (trong đó ");
        reclaimLine.append(HomeGuard.watchdogReclaimCount).append(" lần do watchdog, không phải sự kiện trợ năng thật)");
        String lastReclaimedFrom = HomeGuard.lastReclaimedFrom;
        String noSuffix = "";
        // The last-reclaimed-from suffix is added only when HomeGuard recorded a package;
        // otherwise noSuffix appends nothing.
        sb.append(reclaimLine.append(lastReclaimedFrom != null ? ", gần nhất giành của ".concat(lastReclaimedFrom) : noSuffix).toString()).append('\n');
        sb.append("Lịch sử giành lại (mới nhất cuối):\n");
        String history = CollectionsKt.joinToString(HomeGuard.reclaimHistory, "\n", "", "", -1, "...", null);
        // Blank history gets a fixed placeholder instead of an empty line.
        sb.append(StringsKt.isBlank(history) ? "(chưa giành lần nào)" : history).append('\n');
        StringBuilder roleSection = new StringBuilder();
        int sdk = Build.VERSION.SDK_INT;
        // RoleManager exists from API 29 (Q); older devices get a line naming their SDK level
        // instead of a role query.
        if (sdk < Build.VERSION_CODES.Q) {
            roleSection.append("RoleManager: máy SDK " + sdk + ", chưa có (cần ≥ 29)");
            roleSection.append('\n');
        } else {
            RoleManager rm = this.context.getSystemService(RoleManager.class);
            if (rm == null) {
                roleSection.append("RoleManager: hệ thống không cấp dịch vụ này\n");
            } else {
                Object availableResult;
                try {
                    availableResult = rm.isRoleAvailable(RoleManager.ROLE_HOME);
                } catch (Throwable th) {
                    availableResult = ResultKt.createFailure(th);
                }
                // Null here means the query threw and prints as ?, so available=? is distinct from
                // available=false.
                Boolean avail = (Boolean) (availableResult instanceof Failure ? null : availableResult);
                Object heldResult;
                try {
                    heldResult = rm.isRoleHeld(RoleManager.ROLE_HOME);
                } catch (Throwable th) {
                    heldResult = ResultKt.createFailure(th);
                }
                Boolean held = (Boolean) (heldResult instanceof Failure ? null : heldResult);
                roleSection.append(new StringBuilder("RoleManager: available=").append(avail != null ? avail : "?").append(", held=").append(held != null ? held : "?").toString());
                roleSection.append('\n');
            }
        }
        sb.append(roleSection.toString());
        StringBuilder accessibilityLines = new StringBuilder();
        Object accessibilityRaw = this.context.getSystemService("accessibility");
        // Anything other than an AccessibilityManager, including null, is dropped so the list
        // query below is skipped.
        if (!(accessibilityRaw instanceof AccessibilityManager)) {
            accessibilityRaw = null;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) accessibilityRaw;
        Object servicesResult;
        if (accessibilityManager != null) {
            try {
                servicesResult = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            } catch (Throwable th) {
                servicesResult = ResultKt.createFailure(th);
            }
        } else {
            servicesResult = null;
        }
        // Null covers both the missing-manager case and a null list from the call, so either one
        // iterates as empty.
        if (servicesResult == null) {
            servicesResult = EmptyList.INSTANCE;
        }
        Iterable<AccessibilityServiceInfo> enabledServices = (Iterable<AccessibilityServiceInfo>) (servicesResult instanceof Failure ? EmptyList.INSTANCE : servicesResult);
        AccessibilityServiceInfo own = null;
        // Picks the first enabled service whose package equals this app's; if none matches, the
        // report says our configuration could not be read because the service is not bound.
        for (AccessibilityServiceInfo candidate : enabledServices) {
            ResolveInfo resolveInfo = candidate.getResolveInfo();
            ServiceInfo serviceInfo;
            String packageName;
            if (resolveInfo != null && (serviceInfo = resolveInfo.serviceInfo) != null) {
                packageName = serviceInfo.packageName;
            } else {
                packageName = null;
            }
            if (Intrinsics.areEqual(packageName, this.context.getPackageName())) {
                own = candidate;
                break;
            }
        }
        if (own != null) {
            CharsKt.checkRadix(16);
            // eventTypes is a bit mask shown in hex, e.g. 32 prints as 0x20; notificationTimeout
            // is printed in milliseconds.
            String eventTypesHex = Integer.toString(own.eventTypes, 16);
            Intrinsics.checkNotNullExpressionValue(eventTypesHex, "toString(...)");
            accessibilityLines.append("Cấu hình trợ năng của ta: eventTypes=0x" + eventTypesHex + ", notificationTimeout=" + own.notificationTimeout + "ms");
            accessibilityLines.append('\n');
        } else {
            accessibilityLines.append("Cấu hình trợ năng của ta: không đọc được (dịch vụ chưa bind)\n");
        }
        ArrayList<String> enabledPackages = new ArrayList<>();
        // A second pass over the same list collects every non-null package name, ours included,
        // which the next loop filters out.
        for (AccessibilityServiceInfo info : enabledServices) {
            ResolveInfo resolveInfo = info.getResolveInfo();
            ServiceInfo serviceInfo;
            String packageName;
            if (resolveInfo != null && (serviceInfo = resolveInfo.serviceInfo) != null) {
                packageName = serviceInfo.packageName;
            } else {
                packageName = null;
            }
            if (packageName != null) {
                enabledPackages.add(packageName);
            }
        }
        ArrayList<String> otherPackages = new ArrayList<>();
        for (String packageName : enabledPackages) {
            if (!Intrinsics.areEqual(packageName, this.context.getPackageName())) {
                otherPackages.add(packageName);
            }
        }
        // distinct collapses packages that have several enabled services, e.g. [a, ours, a] yields
        // [a] and the line reports a count of 1.
        List others = CollectionsKt.distinct(otherPackages);
        String accessibilitySection = accessibilityLines.append(others.isEmpty() ? "Dịch vụ trợ năng khác đang bật: không có" : "Dịch vụ trợ năng khác đang bật (" + others.size() + "): " + CollectionsKt.joinToString((Iterable) others, ", ", "", "", -1, "...", null)).append('\n').toString();
        Intrinsics.checkNotNullExpressionValue(accessibilitySection, "toString(...)");
        sb.append(accessibilitySection);
        ContentResolver cr = this.context.getContentResolver();
        Object enabledSettingResult;
        try {
            enabledSettingResult = Settings.Secure.getString(cr, "enabled_accessibility_services");
        } catch (Throwable th) {
            enabledSettingResult = ResultKt.createFailure(th);
        }
        String enabledServicesSetting = (String) (enabledSettingResult instanceof Failure ? null : enabledSettingResult);
        Object switchResult;
        try {
            // Default -1 marks a missing key, while a Failure leaves null; the master-switch line
            // prints either one as it stands.
            switchResult = Settings.Secure.getInt(cr, "accessibility_enabled", -1);
        } catch (Throwable th) {
            switchResult = ResultKt.createFailure(th);
        }
        Integer accessibilitySwitch = (Integer) (switchResult instanceof Failure ? null : switchResult);
        Object servicesStateResult;
        try {
            // This key is read on every device, but its line is printed only when it holds a
            // value.
            servicesStateResult = Settings.Secure.getString(cr, "accessibility_services_state");
        } catch (Throwable th) {
            servicesStateResult = ResultKt.createFailure(th);
        }
        String servicesState = (String) (servicesStateResult instanceof Failure ? null : servicesStateResult);
        Object setupCompleteResult;
        try {
            setupCompleteResult = Settings.Secure.getInt(cr, "user_setup_complete", -1);
        } catch (Throwable th) {
            setupCompleteResult = ResultKt.createFailure(th);
        }
        Integer setupComplete = (Integer) (setupCompleteResult instanceof Failure ? null : setupCompleteResult);
        boolean listed = false;
        // listed is a case-sensitive substring test of the raw setting text against this package
        // name; a null setting leaves it false.
        if (enabledServicesSetting != null) {
            String packageName = this.context.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            if (StringsKt.contains(enabledServicesSetting, packageName, false)) {
                listed = true;
            }
        }
        StringBuilder secureSection = new StringBuilder("=== Cấu hình trợ năng (Settings.Secure) ===\n");
        StringBuilder enabledLine = new StringBuilder("enabled_accessibility_services: ");
        String enabledText;
        // Null and blank settings print the same empty placeholder, and only null adds the
        // could-not-read suffix, so the two cases stay distinguishable.
        if (enabledServicesSetting != null && !StringsKt.isBlank(enabledServicesSetting)) {
            enabledText = "\"" + enabledServicesSetting + "\"";
        } else {
            enabledText = "(rỗng)";
        }
        secureSection.append(enabledLine.append(enabledText).append(enabledServicesSetting == null ? " — không đọc được" : noSuffix).toString());
        secureSection.append('\n');
        secureSection.append("accessibility_enabled (công tắc tổng): " + accessibilitySwitch);
        secureSection.append('\n');
        if (servicesState != null) {
            secureSection.append("accessibility_services_state (MIUI): \"" + servicesState + "\"");
            secureSection.append('\n');
        }
        // The closing verdict picks one of three texts: a null setting means Settings.Secure could
        // not be read; otherwise it says whether our package appears in the configured list and
        // asks the reader to compare it with the bound-service section above.
        String secureText = secureSection.append("user_setup_complete: " + setupComplete).append('\n').append(enabledServicesSetting == null ? "→ chưa đọc được Settings.Secure (chưa qua tự thiết lập?)" : listed ? "→ tên ta CÓ trong danh sách cấu hình; đối chiếu mục \"đang bind\" ở trên" : "→ tên ta CHƯA có trong danh sách cấu hình (trợ năng chưa từng bật)").append('\n').toString();
        Intrinsics.checkNotNullExpressionValue(secureText, "toString(...)");
        String report = sb.append(secureText).toString();
        Intrinsics.checkNotNullExpressionValue(report, "toString(...)");
        return report;
    }

    /**
     * Builds the report on the calling thread, including the blocking logcat wait of up to five
     * seconds, and only then switches to the IO dispatcher for sending. Returns
     * COROUTINE_SUSPENDED when that call suspends, otherwise Unit.
     */
    public final Object submitReport(Continuation continuation) {
        SettingsManager settings = new SettingsManager(this.context);
        PackageInfo info = null;
        try {
            // A failed lookup leaves info null, which gives version code 0 and version name ?.
            info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
        }
        int versionCode = info != null ? info.versionCode : 0;
        String versionName = info != null ? info.versionName : null;
        if (versionName == null) {
            versionName = "?";
        }
        List iptvCodes = settings.getIptvCodes();
        List storeCodes = settings.getStoreCodes();
        List rssCodes = settings.getRssCodes();
        File filesDir = this.context.getFilesDir();
        StringBuilder sb = new StringBuilder("=== Báo cáo chẩn đoán LaunchPadTV ===\n");
        sb.append("App: " + versionName + " (" + versionCode + "), " + this.context.getPackageName());
        sb.append('\n');
        sb.append("Máy: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + "), Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
        sb.append('\n');
        // Uptime is milliseconds since boot divided by 1000, e.g. 3725400 ms prints as 3725s.
        sb.append("Giờ máy: " + new Date() + " (uptime " + (SystemClock.elapsedRealtime() / 1000) + "s)");
        sb.append('\n');
        sb.append("Máy chủ: " + settings.getServerUrl());
        sb.append('\n');
        String language = settings.getLanguage();
        String region = settings.getRegion();
        // A blank language or region prints ?, e.g. language vi with an empty region gives vi/?.
        sb.append("Ngôn ngữ/khu vực: " + (StringsKt.isBlank(language) ? "?" : language) + '/' + (StringsKt.isBlank(region) ? "?" : region));
        sb.append('\n');
        sb.append("Overscan: " + settings.getOverscanPercent() + "%");
        sb.append('\n');
        // Each code list is printed in full with its size, since limit -1 disables the ...
        // cut-off.
        sb.append("Mã IPTV (" + iptvCodes.size() + "): " + CollectionsKt.joinToString((Iterable) iptvCodes, ", ", "", "", -1, "...", null));
        sb.append('\n');
        sb.append("Mã Store (" + storeCodes.size() + "): " + CollectionsKt.joinToString((Iterable) storeCodes, ", ", "", "", -1, "...", null));
        sb.append('\n');
        sb.append("Mã RSS (" + rssCodes.size() + "): " + CollectionsKt.joinToString((Iterable) rssCodes, ", ", "", "", -1, "...", null));
        sb.append('\n');
        // Free and total space of the files directory's volume, as raw byte counts.
        sb.append("Bộ nhớ trong (filesDir): trống " + filesDir.getFreeSpace() + " / tổng " + filesDir.getTotalSpace() + " byte");
        sb.append('\n');
        // The home-setup section is appended before masking, so its text passes through the same
        // patterns as the header.
        sb.append(describeHomeSetup());
        String crash = CrashLog.INSTANCE.read(this.context);
        // The crash section appears only when CrashLog returns text, and that text is trimmed so
        // stray blank lines do not pad the report.
        if (crash != null) {
            sb.append("=== Sự cố lần gần nhất ===\n");
            sb.append(StringsKt.trim(crash).toString());
            sb.append('\n');
        }
        // The logcat heading ends the header text so the log body can be appended directly after
        // it.
        String combined = sb.append("=== Logcat ===\n").toString();
        Intrinsics.checkNotNullExpressionValue(combined, "toString(...)");
        // Patterns run in list order, which matters when they overlap: Authorization: Bearer abc
        // first becomes Authorization: *** through the Bearer pattern, then the whole remainder
        // becomes *** through the Authorization pattern.
        for (Regex redactor : (List<Regex>) REDACT_PATTERNS) {
            combined = redactor.replace(combined, "***");
        }
        // A shared holder lets the reader thread and the finally block reach the same Process,
        // even when exec or the wait fails.
        Ref.ObjectRef processRef = new Ref.ObjectRef();
        String logcat;
        try {
            // -d dumps and exits, -v time adds timestamps, -t 2000 keeps the last 2000 lines and
            // --pid limits output to this process.
            String[] command = { "logcat", "-d", "-v", "time", "-t", "2000", "--pid=" + android.os.Process.myPid() };
            String[] tags = LOG_TAGS;
            Intrinsics.checkNotNullParameter(tags, "elements");
            int commandLength = command.length;
            int tagCount = tags.length;
            // The final argument order is the seven base arguments, then the 27 LOG_TAGS specs,
            // then *:S, 35 in all.
            String[] withTags = Arrays.copyOf(command, commandLength + tagCount);
            System.arraycopy(tags, 0, withTags, commandLength, tagCount);
            int withTagsLength = withTags.length;
            String[] finalCommand = Arrays.copyOf(withTags, withTagsLength + 1);
            finalCommand[withTagsLength] = "*:S";
            processRef.element = Runtime.getRuntime().exec(finalCommand);
            StringBuilder logText = new StringBuilder();
            Thread reader = new Thread(new ProcessOutputReader(processRef, 9, logText));
            reader.start();
            // Waits at most 5000 ms; a reader that is still running becomes an IOException, so the
            // catch writes a timeout note and any partial output is discarded.
            reader.join(5000L);
            if (reader.isAlive()) {
                throw new IOException("logcat timeout");
            }
            logcat = logText.toString();
        } catch (Exception e) {
            // Any exec, interrupt or timeout failure becomes a one-line note with the exception
            // class and message, so report building continues.
            logcat = "logcat unavailable: " + e.getClass().getSimpleName() + ": " + e.getMessage();
        } finally {
            Process process = (Process) processRef.element;
            if (process != null) {
                // Destroying the process on every path ends a logcat that is still running after a
                // timeout.
                process.destroy();
            }
        }
        // The log is masked on its own after capture, so the size check below works on masked
        // lengths.
        for (Regex redactor : (List<Regex>) REDACT_PATTERNS) {
            logcat = redactor.replace(logcat, "***");
        }
        // The total is capped at 500000 characters; when header plus log fit, the log is appended
        // unchanged.
        if (combined.length() + logcat.length() <= 500000) {
            combined = combined.concat(logcat);
        } else {
            // Keep only the newest log text, leaving room for the truncation notice.
            int budget = 499958 - combined.length();
            // A header alone longer than 499958 characters clamps the budget to 0, so the whole
            // log is dropped and only the notice remains.
            if (budget < 0) {
                budget = 0;
            }
            int logLength = logcat.length();
            // The start index is the log length minus the kept count, so the tail holds the newest
            // lines.
            String tail = logcat.substring(logLength - (budget > logLength ? logLength : budget));
            Intrinsics.checkNotNullExpressionValue(tail, "substring(...)");
            combined = combined + "\n[... đã bỏ " + (logcat.length() - tail.length()) + " ký tự log cũ hơn ...]\n" + tail;
        }
        // SendReportTask receives the finished text and runs on the IO dispatcher; its return
        // value is discarded, and the method yields Unit unless the call suspends.
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new SendReportTask(this, combined, null, null), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
