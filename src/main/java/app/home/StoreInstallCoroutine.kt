/*
 * Shows a downloading toast, then runs the download and install on the IO dispatcher so the
 * caller's thread is not blocked. Any exception from that work is passed to
 * StoreRepository.showInstallError, back on the caller's context.
 */
package app.home

import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.StoreRepository
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtil
import kotlin.coroutines.Continuation

/** Downloads a store app and hands it to the installer; a failure is told the store's way. */
class StoreInstallCoroutine(
    private val activity: MainActivity,
    private val repository: StoreRepository,
    private val app: StoreAppDto,
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: MainActivity, repository: StoreRepository, app: StoreAppDto, continuation: Continuation<*>?) :
        this(activity, repository, app)

    override suspend fun invoke(scope: CoroutineScope) {
        ToastUtil.show(activity, activity.getString(R.string.store_downloading, app.name), 1900L)
        try {
            // The progress callback ignores both values it receives, so nothing is shown between
            // the first toast and the end.
            withContext(Dispatchers.IO) { repository.downloadAndInstall(app) { _, _ -> } }
        } catch (e: Exception) {
            StoreRepository.showInstallError(activity, e)
        }
    }
}
