/*
 * Fetches update info on IO and binds it into an already built dialog's views on Main. A failed
 * fetch becomes null, so bindUpdateInfo must handle the null case.
 */
package app.settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alnotor.launchpadtv.data.repository.UpdateRepository
import com.alnotor.launchpadtv.data.repository.UpdateInfo
import com.alnotor.launchpadtv.data.repository.fetchUpdateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateInfoDialogLoader(private val context: Activity, private val contentView: View, private val dialog: Any, private val titleText: TextView, private val messageText: TextView, private val detailText: TextView, private val actionView: View) {

    suspend fun load() {
        // Only Exception is caught. The IO switch stays inside the try, so a fetch failure never
        // reaches the caller.
        val info: UpdateInfo? = try { withContext(Dispatchers.IO) { fetchUpdateInfo(UpdateRepository(context)) } } catch (e: Exception) { null }
        withContext(Dispatchers.Main) { bindUpdateInfo(contentView, dialog, info, context, titleText, messageText, detailText, actionView) }
    }
}
