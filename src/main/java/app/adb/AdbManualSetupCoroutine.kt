package app.adb

import android.util.Log
import com.alnotor.launchpadtv.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import prompt.PromptDialog
import setup.AdbContext
import toast.ToastUtil

class AdbManualSetupCoroutine (private val context: AdbContext) {

    suspend fun invoke(scope: CoroutineScope) {
        try {
            val connection = context.adbService.connection
            // Without the resolver the user gets a prompt, and prepare is not called.
            if (!connection.isResolverShowing()) {
                PromptDialog.show(
                    context.activity,
                    context.activity.getString(R.string.adb_not_ready_message),
                    context.activity.getString(R.string.adb_not_ready_title),
                    ManualSetupCallback(context, 2),
                    null,
                    context.activity.getString(R.string.adb_fail)
                )
                return
            }
            context.prepare(false) // isAuto = false
        } catch (thr: Throwable) {
            // Cancellation is passed on, not taken for a failed setup.
            if (thr is CancellationException) throw thr
            // The failure is logged, the open session closes with its errors ignored, and the user
            // is told ADB is not ready. Unlike the auto path, setup is not marked done.
            Log.w("SelfAdb", "lượt thiết lập tay ném", thr)
            runCatching { context.adbService.disconnect() }
            ToastUtil.show(
                context.activity,
                context.activity.getString(R.string.adb_not_ready_message),
                1900L
            )
        }
    }

}
