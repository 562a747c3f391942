/*
 * Restores packages over a self ADB connection and reports the outcome through toasts and the
 * dialog's container. Each restore method connects first and stops with a failure toast if
 * connecting returns false or throws. Otherwise it disconnects in a finally block whatever
 * happens. A successful restore replaces the container's content with a restart prompt.
 */
package app.adb

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alnotor.launchpadtv.R
import dialogs.DialogUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toast.ToastUtil
import app.util.ViewFactory

class AdbCheckDialog(val activity: Activity) {

    val adbService = SelfAdbController(activity)

    val dialog: Dialog = DialogUtils.create(activity, R.layout.dialog_adb_check, true)
    val container: ViewGroup = dialog.requireViewById(R.id.container)

    suspend fun restoreAll(items: List<Pair<String, Boolean>>) {
        // A thrown connect counts the same as a false result.
        val ok = runCatching { adbService.connect() }.getOrDefault(false)

        if (!ok) {
            ToastUtil.show(activity, activity.getString(R.string.adb_fail), 1900L)
            return
        }

        try {
            var restored = 0
            // Packages are tried in turn, and a failure other than cancellation doesn't stop the
            // rest.
            items.forEach { (packageName, isManual) ->
                // Cancellation is passed on; any other failure counts as an error
                val err = runCatching { adbService.restorePackage(packageName, isManual) }.getOrElse {
                    if (it is CancellationException) throw it
                    "error"
                }
                // A null result from restorePackage means success, and anything else counts as a
                // failure; with three items and one failing, the toast gets restored = 2 and
                // items.size = 3.
                if (err == null) restored++
            }
            ToastUtil.show(
                activity,
                activity.getString(R.string.adb_restored_all, restored, items.size),
                1900L
            )
            // The prompt shows even when no package was restored.
            showRestartPrompt()
        } finally {
            // Disconnect errors are ignored, so they don't replace the result or a cancellation
            // already being thrown.
            runCatching { adbService.disconnect() }
        }
    }

    suspend fun restore(packageName: String, isManual: Boolean) {
        val ok = runCatching { adbService.connect() }.getOrDefault(false)

        if (!ok) {
            ToastUtil.show(activity, activity.getString(R.string.adb_fail), 1900L)
            return
        }

        try {
            val err = runCatching { adbService.restorePackage(packageName, isManual) }.getOrElse {
                if (it is CancellationException) throw it
                // Unlike restoreAll, the failure toast carries the exception message, or "?"
                // when it has none.
                it.message ?: "?"
            }
            if (err == null) {
                ToastUtil.show(
                    activity,
                    activity.getString(R.string.adb_restored, packageName),
                    1900L
                )
                showRestartPrompt()
            } else {
                ToastUtil.show(
                    activity,
                    activity.getString(R.string.adb_restore_fail, packageName, err),
                    1900L
                )
            }
        } finally {
            runCatching { adbService.disconnect() }
        }
    }

    fun getLifecycleScope(): LifecycleCoroutineScope {
        // Throws ClassCastException if the activity isn't a LifecycleOwner.
        return (activity as LifecycleOwner).lifecycleScope
    }

    fun showRestartPrompt() {
        // Clears the dialog's earlier content so only the restart message remains.
        container.removeAllViews()
        val message = activity.getString(R.string.adb_restart_prompt)
        container.addView(ViewFactory.createDescriptionText(activity, message))

        getLifecycleScope().launch {
            delay(500)
        }
    }

}
