/*
 * Times one resolve call for a diagnostics probe and passes a text and color pair to
 * showProbeResult on the main thread. The resolve runs on whatever dispatcher the caller uses, and
 * only the display step switches to Main.
 */
package app.settings

import android.app.Activity
import android.widget.LinearLayout
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.CodeResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.ThemeColors

class CodeResolveTimer(private val context: Activity, private val errorColor: Int, private val container: LinearLayout, private val code: String, private val index: Int, private val settingsManager: SettingsManager) {

    suspend fun resolve() {
        // The clock starts before CodeResolver is built, so construction counts toward the time:
        // start 1000 and end 1250 gives 250. A failed call reports the exception class in
        // errorColor and no time.
        val start = System.currentTimeMillis()
        // Resolves a fixed probe code and reports the region and elapsed time
        val result = try {
            val region = CodeResolver(context).resolve("000000", "store").region ?: "-"
            val elapsed = System.currentTimeMillis() - start
            context.getString(R.string.settings_diagnostics_resolve_success, region, elapsed) to ThemeColors.accentColor(context)
        } catch (e: Exception) {
            context.getString(R.string.settings_diagnostics_resolve_failed, e.javaClass.simpleName) to errorColor
        }
        withContext(Dispatchers.Main) {
            showProbeResult(container, context, code, index, result, settingsManager)
        }
    }
}
