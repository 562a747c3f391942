package com.alnotor.launchpadtv.data.repository

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import toast.ToastUtil

/**
 * A notice button's action (kind 2): "open_screen" opens that section of the settings; an action
 * with a url opens it; any other only closes the notice.
 */
class NoticeActionHandler(
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val action: NoticeActionDto,
) : () -> Unit {
    override fun invoke() {
        // open_screen is tested first, so any url it carries is ignored.
        val intent = when {
            action.type == "open_screen" ->
                Intent(activity, SettingsActivity::class.java).putExtra("section", action.section)
            // Uri.parse does not check the url; one no app can open lands in the catch below.
            action.url != null -> Intent(Intent.ACTION_VIEW, Uri.parse(action.url))
            else -> return
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show(activity, activity.getString(R.string.app_open_failed), 1900L)
        }
    }
}
