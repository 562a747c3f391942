/*
 * Asks before removing a saved code. Only the confirm action changes anything, and cancel just
 * closes the prompt.
 */
package app.listeners

import android.view.View
import android.view.ViewGroup
import app.settings.CodeGroup
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import prompt.PromptDialog
import toast.ToastUtil

/** A saved code's row on the codes page (kind 4): asks, then removes the code and its row. */
class CodeClickListener(
    private val activity: SettingsActivity,
    private val code: String,
    private val row: View,
    private val group: CodeGroup,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        PromptDialog.show(
            activity, activity.getString(R.string.codes_remove_message), activity.getString(R.string.codes_remove_title, code),
            {
                // The code leaves the group first, then its row is detached from its parent if it
                // still has one, so a row that is already gone is left as it is. A toast then
                // names the removed code.
                group.remover(code)
                (row.parent as? ViewGroup)?.removeView(row)
                ToastUtil.show(activity, activity.getString(R.string.codes_removed, code), 1900L)
            },
            null, activity.getString(R.string.action_cancel_settings),
        )
    }
}
