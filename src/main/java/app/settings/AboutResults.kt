package app.settings

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.repository.LaunchFlags
import com.alnotor.launchpadtv.data.repository.UpdateInfo
import com.alnotor.launchpadtv.data.repository.versionCodeOf
import dialogs.showUpdatePrompt
import kotlin.jvm.internal.Ref
import toast.ToastUtil
import update.UpdateResultHandler

// What the About panel's buttons show when their work ends.

/** The update check's answer: the update prompt, or that this is the latest version. */
fun showUpdateInfo(info: UpdateInfo?, activity: Activity, anchor: View) {
    if (info == null) {
        ToastUtil.show(activity, activity.getString(R.string.update_latest), 1900L)
    } else {
        showUpdatePrompt(activity, info, anchor, null)
    }
}

fun showCheckError(activity: Activity, e: Exception) {
    // The exception's class name stands in when it has no message.
    ToastUtil.show(activity, activity.getString(R.string.update_check_failed, e.message ?: e.javaClass.simpleName), 3500L)
}

/** The button's work is over: it may be pressed again. */
fun dismissProgress(busy: Ref.BooleanRef) {
    busy.element = false
}

/**
 * The update-info dialog: the manifest's version, notes and version code, or that it could not be
 * read; its update button only when that version is newer than this one.
 */
fun bindUpdateInfo(
    @Suppress("UNUSED_PARAMETER") contentView: View, dialog: Any, info: UpdateInfo?, activity: Activity,
    titleText: TextView, messageText: TextView, detailText: TextView, actionView: View,
) {
    if (info == null) {
        // On failure only the title changes; the message, detail and action views are left as they
        // are.
        titleText.setText(R.string.update_info_failed)
        return
    }
    titleText.text = activity.getString(R.string.update_info_title, info.versionName)
    messageText.text = info.notes ?: activity.getString(R.string.update_ready)
    messageText.visibility = View.VISIBLE
    detailText.text = activity.getString(R.string.update_detail, info.versionCode)
    detailText.visibility = View.VISIBLE
    // The manifest's code is compared with the installed one; an equal or older version leaves the
    // action view untouched.
    val installed = versionCodeOf(activity.packageManager.getPackageInfo(activity.packageName, 0))
    if (info.versionCode > installed) {
        actionView.visibility = View.VISIBLE
        actionView.setOnClickListener {
            (dialog as Dialog).dismiss()
            LaunchFlags.startUpdate(activity, info, null, UpdateResultHandler(activity, null, 1), 4)
        }
        // Focus goes to the update button, so the remote's OK key acts on it.
        actionView.requestFocus()
    }
}

/** The result of a report or reset: [message] is the error, null means done ([doneRes]). */
fun showErrorDialog(activity: Activity, message: String?, doneRes: Int, busy: Ref.BooleanRef) {
    // busy is cleared before the finishing check, so the button is never left locked.
    busy.element = false
    // A finishing activity cannot show a dialog window.
    if (activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setMessage(message ?: activity.getString(doneRes))
        .setPositiveButton(R.string.header_close, null)
        .show()
}
