package store

import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.RssFeedParser
import com.alnotor.launchpadtv.data.repository.StoreRepository
import com.alnotor.launchpadtv.ui.store.StoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Loads the catalogue of the saved store codes: every entry (for the other versions), the newest
 * compatible version of each app for the list, a chip for "all" and one per store, then the list.
 */
class LoadCatalog(private val activity: StoreActivity, private val force: Boolean) : suspend (CoroutineScope) -> Unit {
    constructor(activity: StoreActivity, force: Boolean, continuation: Continuation<*>?) : this(activity, force)

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = activity.storeRepositoryLazy.value as StoreRepository
        // Reset first so an earlier error message does not stay.
        activity.emptyText.setText(R.string.store_empty)
        val manifests = try {
            withContext(Dispatchers.IO) { repository.fetchManifests(force) }
        } catch (e: Exception) {
            // The empty text tells why nothing is listed.
            activity.emptyText.text = e.message ?: e.javaClass.simpleName
            // Goes on with no manifests, so the list and chips are emptied.
            emptyList()
        }
        // distinct drops equal entries, meaning the same app data under the same store name, as
        // StoreItem is a data class.
        activity.allVersions = manifests.flatMap { m -> m.apps.map { StoreItem(it, m.storeName) } }.distinct()
        activity.allItems = manifests.flatMap { m ->
            RssFeedParser.latestCompatibleApps(m.apps).map { StoreItem(it as StoreAppDto, m.storeName) }
        }.distinct()
        // Chips go before the row's last child, which is not a chip.
        val row = activity.headerContainer
        row.removeViews(0, row.childCount - 1)
        // The leading null is the "all" chip. The rest are store names, in first-seen order.
        val categories = listOf(null) + activity.allItems.map { (it as StoreItem).category }.distinct()
        for (category in categories) {
            val label = category ?: activity.getString(R.string.store_all)
            // Inserting at childCount - 1 keeps the chips in order, ahead of the last child.
            row.addView(activity.createCategoryChip(label, category), row.childCount - 1)
        }
        activity.applyFilter()
    }
}
