package app.home

import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import lunar.NtpTime
import kotlin.coroutines.Continuation

/**
 * The clock's background work at each tick: until a network time was had, asks for it again; the
 * next tick shows it.
 */
class UpdateClockCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: MainActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        // Zero means no network time has been had yet; once one has, ticks do nothing here.
        if (NtpTime.syncedTimeMillis == 0L) {
            NtpTime.syncNtp(activity, null)
        }
    }
}
