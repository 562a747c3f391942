package prompt

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The app's confirmation dialog. */
object PromptDialog {
    /** [message] under [title]; OK runs [onConfirm], the other button ([cancelText]) runs [onCancel], if any. */
    @JvmStatic
    fun show(activity: Activity, message: String, title: String, onConfirm: () -> Any?, onCancel: (() -> Any?)?, cancelText: String) {
        // Either button closes the dialog after its action. With a null onCancel the other button
        // only closes it.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(cancelText) { _, _ -> onCancel?.invoke() }
            .show()
    }
}
