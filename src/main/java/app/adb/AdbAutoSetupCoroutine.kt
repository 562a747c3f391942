/*
 * Runs one automatic ADB setup pass: if the connection reports the resolver showing, it prepares
 * the context in auto mode. Any failure other than cancellation is logged, and then the session is
 * disconnected and setup is marked done, with each cleanup step's own errors ignored.
 */
package app.adb

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import setup.AdbContext

class AdbAutoSetupCoroutine (private val context: AdbContext) {

    suspend fun invoke(scope: CoroutineScope) {
        try {
            val connection = context.adbService.connection
            if (connection.isResolverShowing()) {
                context.prepare(true) // isAuto = true
            }
        } catch (thr: Throwable) {
            // Cancellation is passed on, not taken for a failed setup.
            if (thr is CancellationException) throw thr
            Log.w("SelfAdb", "lượt tự thiết lập ném, bỏ qua", thr)
            runCatching { context.adbService.disconnect() }
            runCatching { (context.settingsManager).markAdbSetupDone() }
        }
    }
}
