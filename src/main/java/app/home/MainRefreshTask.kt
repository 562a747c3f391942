package app.home

import com.alnotor.launchpadtv.data.repository.suspendBlock
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class MainRefreshTask(
    private val showToasts: Boolean,
    private val activity: MainActivity,
    private val force: Boolean
) : suspend (CoroutineScope) -> Unit {
    // The form MainActivity.loadNews launches.
    constructor(showToasts: Boolean, activity: MainActivity, force: Boolean, continuation: Continuation<*>?) :
        this(showToasts, activity, force)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            // The loading toast is shown only when toasts are asked for, before any fetching
            // starts.
            if (showToasts) {
                withContext(Dispatchers.Main, suspendBlock<Any?>(NewsLoadingToastJob(null, activity, force)))
            }

            // Bước 1: Lấy tin tức từ IO thread
            val newsList = withContext(
                Dispatchers.IO,
                com.alnotor.launchpadtv.data.repository.newsFetchBlock(
                    force,
                    activity.newsRepository
                )
            )

            // Bước 2: Cập nhật UI trên Main thread
            // This runs on Main because ApplyLoadedNewsJob changes the screen.
            withContext(Dispatchers.Main, suspendBlock<Any?>(ApplyLoadedNewsJob(activity, newsList, showToasts, null)))

        } catch (e: Exception) {
            withContext(Dispatchers.Main, suspendBlock<Any?>(NewsLoadFailedJob(null, activity, showToasts)))
        }
    }
}
