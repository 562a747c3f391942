package app.adb

import android.content.Intent
import android.provider.Settings
import app.ui.tryStartActivity
import setup.AdbContext

/** The "ADB not ready" prompt's action (kind 2): the developer options, where network debugging is turned on. */
class ManualSetupCallback(private val context: AdbContext, private val kind: Int) : () -> Unit {
    override fun invoke() {
        tryStartActivity(context.activity, Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)) ||
            tryStartActivity(context.activity, Intent(Settings.ACTION_SETTINGS))
    }
}
