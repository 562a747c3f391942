package app.home

import com.alnotor.launchpadtv.data.repository.suspendBlock
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class MainRefreshTask(
    private val forceRefresh: Boolean,
    private val activity: MainActivity,
    private val showErrors: Boolean
) : suspend (CoroutineScope) -> Unit {
    // The form MainActivity.loadNews launches.
    constructor(forceRefresh: Boolean, activity: MainActivity, showErrors: Boolean, continuation: Continuation<*>?) :
        this(forceRefresh, activity, showErrors)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            // The error toast context is set up only on a forced refresh, before any fetching
            // starts.
            if (forceRefresh) {
                withContext(Dispatchers.Main, suspendBlock<Any?>(ErrorToastShower(null, activity, showErrors)))
            }

            // Bước 1: Lấy tin tức từ IO thread
            val newsList = withContext(
                Dispatchers.IO,
                com.alnotor.launchpadtv.data.repository.NewsFetchContinuation(
                    showErrors,
                    activity.newsRepository
                )
            )

            // Bước 2: Cập nhật UI trên Main thread
            // This runs on Main because ApplyLoadedAppsJob changes the screen.
            withContext(Dispatchers.Main, suspendBlock<Any?>(ApplyLoadedAppsJob(activity, newsList, forceRefresh, null)))

        } catch (e: Exception) {
            withContext(Dispatchers.Main, suspendBlock<Any?>(ShowLoadResultJob(null, activity, forceRefresh)))
        }
    }
}
