/*
 * Submits a diagnostics report through DiagnosticsReporter and suspends until it returns.
 */
package app.settings

import android.app.Activity
import com.alnotor.launchpadtv.data.repository.DiagnosticsReporter

class DiagnosticsReportSender(private val context: Activity) {

    suspend fun send() {
        DiagnosticsReporter(context).submitReport()
    }
}
