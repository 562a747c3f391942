/*
 * Connects a SelfAdbController and restores the TV settings package if the connection succeeds. It
 * then attempts to disconnect and calls onFinished.
 */
package app.settings

import android.app.Activity
import app.adb.SelfAdbController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class SettingsAppLauncher(private val context: Activity, private val onFinished: () -> Unit) {

    suspend fun CoroutineScope.launchSettings() {
        val controller = SelfAdbController(context)

        // Failures of the controller steps are ignored; the callback still runs.
        runCatching {
            if (controller.connect()) {
                controller.restorePackage("com.android.tv.settings", false)
            }
        }

        runCatching { controller.disconnect() }
        // onFinished is skipped when the calling scope was cancelled during these steps.
        if (!isActive) return
        onFinished()
    }
}
