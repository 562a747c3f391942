/*
 * Checks for an update on IO and shows the result or the error on Main. It clears the progress
 * state through the shared busy flag in a finally block.
 */
package app.settings

import android.app.Activity
import android.view.View
import com.alnotor.launchpadtv.data.repository.UpdateRepository
import com.alnotor.launchpadtv.data.repository.checkUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class UpdateCheckCoroutine(private val context: Activity, private val anchor: View, private val busy: Ref.BooleanRef) {

    suspend fun checkForUpdate() {
        try {
            val info = withContext(Dispatchers.IO) { checkUpdate(UpdateRepository(context)) }
            withContext(Dispatchers.Main) { showUpdateInfo(info, context, anchor) }
        } catch (e: Exception) {
            // Any Exception from the check or from showUpdateInfo lands here, so a display failure
            // is also reported as a check error.
            withContext(Dispatchers.Main) { showCheckError(context, e) }
        } finally {
            // NonCancellable: the progress is dismissed even when the caller's scope was cancelled.
            withContext(NonCancellable + Dispatchers.Main) { dismissProgress(busy) }
        }
    }
}
