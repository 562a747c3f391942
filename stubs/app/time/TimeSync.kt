package app.time

import android.content.Context
import lunar.NtpTime

/** Stand-in: the app's lunar.NtpTime under the name and member names the settings' time page calls; each hands on to it. */
object TimeSync {
    val servers: List<String>
        @Suppress("UNCHECKED_CAST") get() = NtpTime.ntpServers as List<String>

    val lastSyncTime: Long get() = NtpTime.syncedTimeMillis

    fun formatNow(context: Context, pattern: String): String = NtpTime.formatNow(context, pattern)

    fun formatOffset(minutes: Int): String = NtpTime.formatUtcOffset(minutes)

    fun sync(context: Context, callback: (Boolean) -> Unit) = NtpTime.syncNtp(context, callback)

    fun sync(context: Context) = NtpTime.syncNtpWithDefaults(context, null, 4)
}
