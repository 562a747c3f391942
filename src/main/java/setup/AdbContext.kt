package setup

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.adb.SelfAdbController
import app.adb.AdbManualSetupCoroutine
import app.settings.runSelfAdbSetup
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toast.ToastUtil

/** A screen's self-ADB setup: its activity, the daemon session and the settings that keep the outcome. */
class AdbContext(@JvmField val activity: Activity) {
    @JvmField val adbService = SelfAdbController(activity)
    @JvmField val settingsManager = SettingsManager(activity)

    /** The setup asked for on the ADB page. */
    fun start() {
        (activity as LifecycleOwner).lifecycleScope.launch { AdbManualSetupCoroutine(this@AdbContext).invoke(this) }
    }

    /**
     * Connects while the TV asks the user to allow debugging (a few tries: the user needs time to
     * answer), then runs the setup. A TV that doesn't allow it is counted, so the auto setup at home
     * start gives up after a few; asked for by hand, the user is told what to do.
     */
    suspend fun prepare(isAuto: Boolean) {
        // Five tries, 2 s apart: about 8 s of waiting before giving up, as the last try has no
        // delay after it.
        repeat(CONNECT_ATTEMPTS) { attempt ->
            if (adbService.connect()) {
                runSelfAdbSetup(activity, adbService)
                // return leaves prepare, so a success is never counted as unauthorized.
                return
            }
            if (attempt < CONNECT_ATTEMPTS - 1) delay(RETRY_MS)
        }
        // Reached only after every try failed.
        adbService.disconnect()
        settingsManager.countAdbUnauthorized()
        if (!isAuto) {
            // Only a setup asked for by hand shows the toast, for 6 s.
            ToastUtil.show(activity, activity.getString(R.string.adb_not_authorized), 6000L)
        }
    }

    private companion object {
        const val CONNECT_ATTEMPTS = 5
        const val RETRY_MS = 2000L
    }
}
