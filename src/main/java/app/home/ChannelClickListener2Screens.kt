package app.home

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import toast.ToastUtil
import widgets.DialogOption

/**
 * Kinds 6 and 11 of ChannelClickListener2.onClick (dialog option and settings screens), kept
 * apart until those screens compile; then put them back into its
 * when.
 */
internal fun onScreenClick(target: Any, kind: Int, payload: Any?) {
        when (kind) {
            6 -> {
                val dialog = target as Dialog
                val option = payload as DialogOption
                // The dialog is dismissed before the option's action runs.
                dialog.dismiss()
                option.onSelect()
            }

            11 -> {
                val activity = target as SettingsActivity
                // Cycle de l'overscan : 0 → 2 → 3 → 4 → 5 → 0.
                val next = when (activity.preferences().getOverscanPercent()) {
                    0 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    else -> 0
                }
                activity.preferences().saveOverscanPercent(next)
                // The label reads the stored value again instead of using next.
                val label = activity.getString(
                    R.string.settings_overscan_value,
                    activity.preferences().getOverscanPercent()
                )
                (payload as TextView).text = label
                android.support.v4.media.session.b_2.c(activity)
            }

        }
}
