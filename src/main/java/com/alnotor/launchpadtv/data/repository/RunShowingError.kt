/*
 * Runs a suspending block, catching anything it throws, then reports that failure on the main
 * thread as a long toast showing its message or, failing that, its string form.
 */
package com.alnotor.launchpadtv.data.repository

import android.app.Activity
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runShowingError(
    block: suspend () -> Unit,
            activity: Activity
) {
    val error = runCatching { block() }.exceptionOrNull()
    // Report the outcome on the main thread
    withContext(Dispatchers.Main) {
        // No toast once the activity is finishing or destroyed.
        if (error != null && !activity.isFinishing && !activity.isDestroyed) {
            Toast.makeText(activity, error.message ?: error.toString(), Toast.LENGTH_LONG).show()
        }
    }
}
