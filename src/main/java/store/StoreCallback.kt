package store

import androidx.lifecycle.lifecycleScope
import com.alnotor.launchpadtv.data.repository.AppRepository
import com.alnotor.launchpadtv.data.repository.StoreRepository
import com.alnotor.launchpadtv.ui.store.StoreActivity
import kotlinx.coroutines.launch

/**
 * The store screen's lambdas: kind 0 follows a package change (installed, replaced or removed),
 * kind 2 makes the store repository (storeRepositoryLazy), kind 3 the app launcher (appRepositoryLazy).
 */
class StoreCallback(private val activity: StoreActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // Kind 0 returns the launched Job. Any kind but 0 and 2 makes an AppRepository.
        0 -> activity.lifecycleScope.launch(block = WatchInstalled(activity))
        // Each call makes a new repository; one per screen needs the lazy.
        2 -> StoreRepository(activity)
        else -> AppRepository(activity)
    }
}
