package store

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.repository.StoreRepository
import com.alnotor.launchpadtv.ui.store.StoreActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException

/**
 * Downloads and installs [item] with the install block's percent and bar; a failure is told the
 * store's way. Cancelling the job (Back) stops the download at its next chunk.
 */
class InstallProgressCoroutine(
    private val activity: StoreActivity,
    private val item: StoreItem,
    private val bar: ProgressBar,
    private val text: TextView,
) : suspend (CoroutineScope) -> Unit {
    constructor(activity: StoreActivity, item: StoreItem, bar: ProgressBar, text: TextView, continuation: Continuation<*>?) :
        this(activity, item, bar, text)

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = activity.storeRepositoryLazy.value as StoreRepository
        try {
            withContext(Dispatchers.IO) {
                repository.downloadAndInstall(item.app) { done, total ->
                    ensureActive()
                    // Whole percent of bytes: 512 of 2048 gives 25. A total of 0 or less shows 0.
                    val percent = if (total > 0) (done * 100 / total).toInt() else 0
                    // The callback runs on IO, so views are only touched on the UI thread.
                    activity.runOnUiThread {
                        bar.progress = percent
                        // Sizes in whole KiB, rounded down: 1536 bytes gives 1.
                        text.text = activity.getString(R.string.install_percent, percent, (done / 1024).toInt(), (total / 1024).toInt())
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so a cancel is not shown as an install error; the cleanup below is then
            // skipped.
            throw e
        } catch (e: Exception) {
            StoreRepository.showInstallError(activity, e)
        }
        // Reached after success or after a shown error.
        activity.installBlock.visibility = View.GONE
        activity.installJob = null
    }
}
