package app.selfadb

import android.content.Intent
import android.provider.Settings
import app.ui.tryStartActivity
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import toast.ToastUtil

/** The voice page's recognizer row (kind 1): without a recognizer, the voice input settings and what to do. */
class RecognizerCheckListener(private val kind: Int, private val activity: SettingsActivity, private val available: Boolean) : () -> Unit {
    override fun invoke() {
        if (available) {
            ToastUtil.show(activity, activity.getString(R.string.voice_recognizer_ok), 1900L)
            return
        }
        // The longer toast is shown whether or not the settings screen could be opened.
        tryStartActivity(activity, Intent(Settings.ACTION_VOICE_INPUT_SETTINGS))
        ToastUtil.show(activity, activity.getString(R.string.voice_recognizer_missing), 6000L)
    }
}
