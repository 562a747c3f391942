package dialogs

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.repository.LaunchFlags
import com.alnotor.launchpadtv.data.repository.UpdateInfo
import update.UpdateResultHandler

/**
 * Kind 1: the startup update prompt. A version the user put off with "later" is not offered again,
 * unless the update is forced.
 */
class UpdatePromptAction(
    private val info: UpdateInfo,
    private val settings: SettingsManager,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        // With nothing put off, the saved version counts as 0, so any positive version is offered.
        // Put off 41, offered 42: shown. Put off 42, offered 42: skipped.
        if (!info.forceUpdate && (settings.dismissedUpdateVersion ?: 0) >= info.versionCode) return
        // No anchor here, so focus is not moved back after updating.
        showUpdatePrompt(activity, info, null) { settings.saveDismissedUpdateVersion(info.versionCode) }
    }
}

/**
 * The update prompt: the new version and its notes; "update" downloads and installs it (focus then
 * returns to [anchor]); "later" ([onLater]) only when the update is not forced.
 */
fun showUpdatePrompt(activity: Activity, info: UpdateInfo, anchor: View?, onLater: (() -> Unit)?) {
    val builder = AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.update_available, info.versionName))
        .setMessage(info.notes ?: activity.getString(R.string.update_ready))
        .setCancelable(!info.forceUpdate)
        .setPositiveButton(R.string.update_now) { _, _ ->
            LaunchFlags.startUpdate(activity, info, null, UpdateResultHandler(activity, anchor, 1), 4)
        }
    if (!info.forceUpdate) builder.setNegativeButton(R.string.update_later) { _, _ -> onLater?.invoke() }
    // Kept by DialogUtils, so isShowing reports this prompt to later startup prompts.
    DialogUtils.show(builder.create())
}
