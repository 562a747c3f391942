/*
 * Loads store apps and hands them to the home screen: each fetched manifest's apps are narrowed by
 * RssFeedParser.latestCompatibleApps and flattened into one list, then UpdateHomeItemsJob runs on
 * the main thread with that list and a failure flag.
 */
package app.home

import com.alnotor.launchpadtv.data.repository.RssFeedParser
import com.alnotor.launchpadtv.data.repository.suspendBlock
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class StoreLoader(
    private val activity: MainActivity,
    private val force: Boolean
) : suspend (CoroutineScope) -> Unit {
    // The form MainActivity.loadStoreApps launches.
    constructor(continuation: Continuation<*>?, activity: MainActivity, force: Boolean) : this(activity, force)

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        var failed = false

        val apps = try {
            val manifestResponses = activity.storeRepository.fetchManifests(force)
            manifestResponses.flatMap { RssFeedParser.latestCompatibleApps(it.apps) }
        } catch (e: Exception) {
            // Any exception from fetching or parsing gives an empty list with this flag set, so
            // the main-thread update still runs exactly once either way.
            failed = true
            emptyList()
        }

        withContext(Dispatchers.Main, suspendBlock<Any?>(UpdateHomeItemsJob(activity, apps, Ref.BooleanRef().apply { element = failed }, null)))
    }
}
