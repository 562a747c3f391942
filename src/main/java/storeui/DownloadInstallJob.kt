package storeui

import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView
import base.BaseActivity
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.StoreRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException

/**
 * The download dialog's work: downloads and installs [app] with the dialog's bar and percent, tells
 * a failure the store's way, then closes the dialog. A cancelled job stops at the next chunk.
 */
class DownloadInstallJob(
    private val dialog: Dialog,
    private val repository: StoreRepository,
    private val activity: BaseActivity,
    private val app: StoreAppDto,
    private val bar: ProgressBar,
    private val status: TextView,
) : suspend (CoroutineScope) -> Unit {
    constructor(
        dialog: Dialog, repository: StoreRepository, activity: BaseActivity, app: StoreAppDto,
        bar: ProgressBar, status: TextView, continuation: Continuation<*>?,
    ) : this(dialog, repository, activity, app, bar, status)

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                // ensureActive throws once the job is cancelled, which ends the download between
                // chunks.
                repository.downloadAndInstall(app) { done, total ->
                    ensureActive()
                    // Whole percent of bytes: 512 of 2048 gives 25. A total of 0 or less shows 0.
                    val percent = if (total > 0) (done * 100 / total).toInt() else 0
                    // The callback runs on IO, so views are only touched on the UI thread.
                    activity.runOnUiThread {
                        bar.progress = percent
                        // Sizes in whole KiB, rounded down: 1536 bytes gives 1.
                        status.text = activity.getString(R.string.download_progress, percent, (done / 1024).toInt(), (total / 1024).toInt())
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so a cancel is not shown as an install error; the dismiss below is then
            // skipped.
            throw e
        } catch (e: Exception) {
            StoreRepository.showInstallError(activity, e)
        }
        // Reached after success or after a shown error.
        dialog.dismiss()
    }
}
