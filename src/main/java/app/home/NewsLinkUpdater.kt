package app.home

import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class NewsLinkUpdater(
    private val activity: MainActivity,
    private val link: String,
    private val imageUrl: String
) : suspend (CoroutineScope) -> Unit {
    // The form MainDialogLauncher launches on the main thread.
    constructor(activity: MainActivity, link: String, imageUrl: String, continuation: Continuation<*>?) :
        this(activity, link, imageUrl)

    override suspend fun invoke(scope: CoroutineScope) = update()

    /** Gán [imageUrl] (ảnh tìm được) cho tin có link trùng [link] rồi dựng lại danh sách trang chủ. */
    fun update() {
        // Every item whose link matches is updated, not just the first one.
        val updatedItems = (activity.newsItems as List<NewsItem>).map { item ->
            if (item.link == link) item.copy(imageUrl = imageUrl) else item
        }
        // The list is stored before the rebuild so the home list and newsItems stay in step.
        activity.newsItems = updatedItems
        activity.buildHomeList(updatedItems, activity.quickAccessApps)
    }
}
