package app.shortcuts

import android.view.View
import app.helpers.AppHelpers
import com.alnotor.launchpadtv.ui.settings.SettingsActivity

/** The voice page's mic button (kind 1): a voice search as the voice key starts it, to try the microphone. */
class VoiceShortcutListener(private val activity: SettingsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // kind is never read; every click starts the same search.
        AppHelpers.startVoiceSearch(activity)
    }
}
