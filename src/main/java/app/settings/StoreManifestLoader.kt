package app.settings

import android.app.Activity
import com.alnotor.launchpadtv.data.repository.DiagnosticsReporter

class StoreManifestLoader(private val context: Activity) {

    suspend fun load() {
        // Despite the class name, this only submits a diagnostics report.
        DiagnosticsReporter(context).submitReport()
    }
}
