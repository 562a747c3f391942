/*
 * Fetches the store manifests, flattens them into pairs of store name and app, and publishes the
 * result on the main thread. Force is passed to fetchManifests, and the secondary constructor sets
 * it to false.
 */
package app.home

import android.widget.TextView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.repository.RssFeedParser
import com.alnotor.launchpadtv.data.repository.StoreRepository
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Fills the store picker: the newest compatible apps of every saved store, each with its store's
 * name, into the shared item list and the picker's adapter; the title counts them.
 */
class StoreLoadCoroutine(
    private val repository: StoreRepository,
    private val title: TextView,
    private val activity: MainActivity,
    private val itemsRef: Ref.ObjectRef<Any?>,
    private val adapterRef: Ref.ObjectRef<Any?>,
    private val force: Boolean,
) : suspend (CoroutineScope) -> Unit {
    constructor(
        repository: StoreRepository, title: TextView, activity: MainActivity,
        itemsRef: Ref.ObjectRef<Any?>, adapterRef: Ref.ObjectRef<Any?>, continuation: Continuation<*>?,
    ) : this(repository, title, activity, itemsRef, adapterRef, false)

    override suspend fun invoke(scope: CoroutineScope) {
        // Any exception while fetching or filtering yields an empty list, so the picker empties
        // and its title shows a count of 0 instead of the load failing.
        val items = try {
            // flatMap keeps manifest order. For example, stores with 3 and 2 compatible apps give
            // 5 pairs, and the first 3 carry the first store's name.
            repository.fetchManifests(force).flatMap { manifest ->
                RssFeedParser.latestCompatibleApps(manifest.apps).map { Pair(manifest.storeName, it as StoreAppDto) }
            }
        } catch (e: Exception) {
            emptyList()
        }
        withContext(Dispatchers.Main) {
            itemsRef.element = items
            // adapterRef must already hold a StoreAppsAdapter when this runs, or the cast throws.
            val adapter = adapterRef.element as StoreAppsAdapter
            adapter.items = items
            adapter.notifyDataSetChanged()
            title.text = activity.getString(R.string.store_picker_count, items.size)
        }
    }
}
