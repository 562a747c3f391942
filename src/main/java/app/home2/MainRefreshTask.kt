package app.home2

import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainRefreshTask(
    private val forceRefresh: Boolean,
    private val activity: MainActivity,
    private val showErrors: Boolean
) {

    suspend fun run() {
        try {
            // The error toast context is set up only on a forced refresh, before any fetching
            // starts.
            if (forceRefresh) {
                withContext(Dispatchers.Main, ErrorToastShower(activity, showErrors))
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
            withContext(Dispatchers.Main) {
                // This runs on Main because updateMainScreen changes the screen.
                updateMainScreen(activity, newsList, forceRefresh)
            }

        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                showNewsFailure(
                    activity,
                    forceRefresh
                )
            }
        }
    }
}
