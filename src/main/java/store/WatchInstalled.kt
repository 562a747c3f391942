package store

import app.util.ViewFactory
import com.alnotor.launchpadtv.ui.store.StoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Reads the installed packages again; the list's labels and the detail panel's buttons follow them. */
class WatchInstalled(private val activity: StoreActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: StoreActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        activity.installedPackages = withContext(Dispatchers.IO) { ViewFactory.getInstalledPackageNames(activity) }
        // Every row rebinds, since any row's Installed label may have changed.
        activity.adapter.notifyDataSetChanged()
        // Runs after the set is replaced, so the buttons follow the new installed state.
        activity.showDetails(activity.selectedItem)
    }
}
