package app.home2

import com.alnotor.launchpadtv.ui.main.MainActivity

class NewsLinkUpdater(
    private val activity: MainActivity,
    private val link: String,
    private val category: String
) {

    /** Gán [category] cho tin có link trùng [link] rồi dựng lại danh sách trang chủ. */
    fun update() {
        // Every item whose link matches is updated, not just the first one.
        val updatedItems = activity.newsItems.map { item ->
            if (item.link == link) item.copy(category = category) else item
        }
        // The list is stored before the rebuild so the home list and newsItems stay in step.
        activity.newsItems = updatedItems
        activity.buildHomeList(updatedItems, activity.quickAccessApps)
    }
}
