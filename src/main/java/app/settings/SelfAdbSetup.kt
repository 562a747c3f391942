package app.settings

import android.app.Activity
import app.adb.SelfAdbController
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.voice.VoiceKeyService
import toast.ToastUtil

/**
 * The self-ADB setup: over the TV's own adb, grants this app what it can't ask for, turns the voice
 * key service on and marks the setup done; true when every grant went through.
 */
suspend fun runSelfAdbSetup(activity: Activity, adb: SelfAdbController): Boolean {
    try {
        // connect() throwing counts the same as it returning false.
        if (!runCatching { adb.connect() }.getOrDefault(false)) {
            ToastUtil.show(activity, activity.getString(R.string.adb_fail), 1900L)
            return false
        }
        // A command the shell refuses answers with its error; a granted one answers nothing.
        val refused = adb.grantCommands.count { adb.shell(it).isNotEmpty() }
        // The service is enabled and the setup marked done even when some grants were refused.
        VoiceKeyService.enableInSettings(activity)
        SettingsManager(activity).markAdbSetupDone()
        val message = if (refused == 0) activity.getString(R.string.adb_setup_done)
        else activity.getString(R.string.adb_setup_partial, refused)
        ToastUtil.show(activity, message, 3500L)
        return refused == 0
    } finally {
        // Disconnect always runs; its own errors are dropped so they do not replace the result or
        // the first exception.
        runCatching { adb.disconnect() }
    }
}
