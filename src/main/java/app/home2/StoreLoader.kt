package app.home2

import com.alnotor.launchpadtv.data.repository.RssFeedParser
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StoreLoader(
    private val activity: MainActivity,
    private val force: Boolean
) {

    suspend fun load() {
        var failed = false

        // A failed fetch or parse gives an empty list, and failed lets the UI tell this apart from
        // a store with no apps.
        val apps = try {
            val manifestResponses = activity.storeRepository.fetchManifests(force)
            // The parsed apps from every manifest are joined into one list.
            manifestResponses.flatMap { RssFeedParser.parseApps(it.apps) }
        } catch (e: Exception) {
            failed = true
            emptyList()
        }

        withContext(Dispatchers.Main) {
            applyStoreApps(activity, apps, failed)
        }
    }
}
