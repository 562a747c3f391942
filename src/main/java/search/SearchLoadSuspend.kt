package search

import com.alnotor.launchpadtv.data.repository.LoadAppsCoroutine
import com.alnotor.launchpadtv.data.repository.suspendBlock
import com.alnotor.launchpadtv.domain.model.AppInfo
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.ui.search.SearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.coroutines.Continuation

/** What the search screen can show at once: the installed apps and the saved channels, whatever their age. */
class SearchLoadSuspend(private val activity: SearchActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: SearchActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        // The loads run on the IO dispatcher, while the assignments and filterResults run back in
        // the caller's context.
        activity.apps = withContext(Dispatchers.IO, suspendBlock<List<AppInfo>>(LoadAppsCoroutine(activity.appsLazy.value, false, null)))
        // When cached(true) gives null, the channels already held stay.
        activity.channels = withContext(Dispatchers.IO) { activity.channelsLazy.value.cached(true) } ?: activity.channels
        activity.filterResults()
    }
}

/** The channels and news as they are now (the repositories' caches while fresh); a channel source that fails keeps the saved list. */
class SearchRefreshSuspend(private val activity: SearchActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: SearchActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only an IOException is caught. Any other failure ends this refresh before the news
            // are read.
            activity.channels = withContext(Dispatchers.IO) { activity.channelsLazy.value.fetchChannels(false) }
        } catch (e: IOException) {
            // No source answered and nothing is saved: the channels stay as they are.
        }
        // A failing news fetch is not caught and ends the refresh. filterIsInstance keeps only
        // NewsItem entries.
        activity.news = withContext(Dispatchers.IO) { activity.newsLazy.value.fetchNewsItems(false) }.filterIsInstance<NewsItem>()
        activity.filterResults()
    }
}
