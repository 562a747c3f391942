/*
 * Supplies the current time and formats it in the time zone held by SettingsManager, preferring a
 * time fixed by an NTP sync over the device clock. syncNtp starts a background thread running
 * NtpSyncTask with the configured server and guards it with the volatile syncing flag. currentDate
 * reads the volatile syncedTimeMillis and elapsedAtSync pair and, once syncedTimeMillis is
 * positive, advances it by the monotonic clock. formatNow and createFormatter combine that date
 * with getSettingsTimeZone.
 */
package lunar;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.SystemClock;

import com.alnotor.launchpadtv.data.local.SettingsManager;

import kotlin.jvm.functions.Function1;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class NtpTime {

    public static final List ntpServers = CollectionsKt.listOf(new String[]{"time.google.com", "vn.pool.ntp.org", "pool.ntp.org", "time.cloudflare.com", "time.windows.com", "time.apple.com"});
    /**
     * Set true when a sync thread is started; while it is true, syncNtp answers the callback at
     * once instead of starting another thread.
     */
    public static volatile boolean syncing = false;
    /**
     * Zero means no sync result; currentDate and syncNtp treat any positive value as synced.
     */
    public static volatile long syncedTimeMillis = 0;
    public static volatile long elapsedAtSync = 0;

    public static final String formatNow(Context context, String pattern) {
        Intrinsics.checkNotNullParameter(context, "context");
        String formatted = createFormatter(context, pattern).format(currentDate(context));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    public static final SimpleDateFormat createFormatter(Context context, String pattern) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A fresh formatter per call means no SimpleDateFormat instance is shared between callers.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        formatter.setTimeZone(getSettingsTimeZone(context));
        return formatter;
    }

    public static final Date currentDate(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long now;
        // Example: a synced time of 1000000 ms recorded at elapsed 500 ms, with elapsedRealtime
        // now 2500, gives 1002000 ms; changes to the wall clock do not affect the result.
        if (syncedTimeMillis > 0L) {
            long synced = syncedTimeMillis;
            // Advance the synced time by the monotonic clock elapsed since the sync
            now = SystemClock.elapsedRealtime() - elapsedAtSync + synced;
        } else {
            now = System.currentTimeMillis();
        }

        return new Date(now);
    }

    /**
     * Builds a short label: 330 gives "GMT+5:30", -420 gives "GMT-7" and 0 gives "GMT+0".
     */
    public static final String formatUtcOffset(int minutes) {
        String text;
        if (minutes < 0) {
            text = "-";
        } else {
            text = "+";
        }

        int absMinutes = Math.abs(minutes);
        int remainder = absMinutes % 60;
        if (remainder == 0) {
            text = "GMT" + text + absMinutes / 60;
        } else {
            text = String.format(Locale.US, "GMT%s%d:%02d", Arrays.copyOf(new Object[]{text, absMinutes / 60, remainder}, 3));
        }

        return text;
    }

    public static final void syncNtp(final Context context, final Function1 callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        final SettingsManager settings = new SettingsManager(context);
        if (syncing) {
            if (callback != null) {
                // Reports whether an earlier sync result exists, not the outcome of the sync still
                // running.
                callback.invoke(syncedTimeMillis > 0L);
            }
        } else {
            syncing = true;
            String ntpServer = settings.getNtpServer();
            new Thread(new NtpSyncTask(ntpServer, 13, callback)).start();
        }
    }

    public static final TimeZone getSettingsTimeZone(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int offsetMinutes = (new SettingsManager(context)).getTimeZoneOffsetMinutes();
        String sign;
        if (offsetMinutes < 0) {
            sign = "-";
        } else {
            sign = "+";
        }
        int absMinutes = Math.abs(offsetMinutes);
        // Builds a custom ID with two-digit hours and minutes, e.g. 420 gives "GMT+07:00" and -90
        // gives "GMT-01:30", unlike the shorter form from formatUtcOffset.
        TimeZone timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", Arrays.copyOf(new Object[]{sign, absMinutes / 60, absMinutes % 60}, 3)));
        Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(...)");
        return timeZone;
    }
}
