package app.settings

import android.widget.TextView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import lunar.NtpTime
import kotlin.coroutines.Continuation

/** Keeps the settings header's clock on the app's time (NTP, time zone setting) while the screen lives. */
class SettingsClockTicker(private val activity: SettingsActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without the clock view the ticker ends at once.
        val clock = activity.findViewById<TextView>(R.id.settingsClock) ?: return
        while (true) {
            clock.text = NtpTime.formatNow(activity, "HH:mm")
            // The wait lasts until the next whole minute: at 12:00:42.300 it waits 17700ms. The
            // loop ends only when the coroutine is cancelled.
            delay(60_000L - System.currentTimeMillis() % 60_000L)
        }
    }
}
