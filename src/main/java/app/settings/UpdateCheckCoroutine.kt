package app.settings

import android.app.Activity
import android.view.View
import com.alnotor.launchpadtv.data.repository.CheckUpdateCoroutine
import com.alnotor.launchpadtv.data.repository.SettingsSyncer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateCheckCoroutine(private val context: Activity, private val anchor: View, private val callback: O3.k_2) {

    suspend fun checkForUpdate() {
        try {
            // The fetch runs on IO, and only the UI calls switch to Main.
            val info = withContext(Dispatchers.IO) { CheckUpdateCoroutine(SettingsSyncer(context)).fetch() }
            withContext(Dispatchers.Main) { showUpdateInfo(info, context, anchor) }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { showCheckError(context, e) }
        } finally {
            withContext(Dispatchers.Main) { dismissProgress(callback) }
        }
    }
}
