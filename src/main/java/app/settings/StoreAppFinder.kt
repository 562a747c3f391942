/*
 * Searches all store manifests, in order, for the first app whose package name matches exactly.
 */
package app.settings

import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.StoreRepository

class StoreAppFinder(private val storeRepository: StoreRepository, private val packageName: String) {

    /**
     * Any failure yields null, the same result as not finding the app.
     */
    suspend fun find(): StoreAppDto? = runCatching {
        storeRepository.fetchManifests(false)
            .flatMap { it.apps }
            .firstOrNull { it.packageName == packageName }
    }.getOrNull()
}
