package com.alnotor.launchpadtv.data.repository

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.delay
import dialogs.DialogUtils

/**
 * Waits for other dialogs to close, then runs action on the caller's dispatcher, which must be
 * Main to touch views. The caller sets LaunchFlags.inProgress; it is cleared here.
 */
suspend fun takeScreenTurn(
    activity: Activity,
    action: () -> Unit
) {
    try {
        run {
            var i = 0
            // Wait up to 40 × 1.5 s while another dialog holds the screen
            while (i < 40 && run { DialogUtils.isShowing() }) {
                delay(1500L)
                i++
            }
        }
        // Checked again because the wait also ends after 40 tries with a dialog still showing.
        val stillDialog = run { DialogUtils.isShowing() }
        if (stillDialog) {
            Log.i("Notice", "bỏ lượt: hộp thoại khác giữ màn quá hạn chờ")

        } else {
            // Skips the action when the activity is closing, since touching its views would fail.
            if (activity.isFinishing) {
                Log.i("Notice", "bỏ lượt: màn hình đang đóng")

            } else if (activity.isDestroyed) {
                Log.i("Notice", "bỏ lượt: màn hình đang đóng")

            } else {
                run { action() }
            }
        }
    } finally {
        // Clears the flag on every path, skipped turn, thrown action or a wait cancelled with its
        // screen, so the next turn can start.
        run { LaunchFlags.inProgress.set(false) }
    }
}
