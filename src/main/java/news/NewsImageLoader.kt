package news

import android.content.Context
import com.alnotor.launchpadtv.data.repository.CacheGetCoroutine
import com.alnotor.launchpadtv.data.repository.NewsImageWorker
import com.alnotor.launchpadtv.data.repository.ImageLoadRequest
import com.alnotor.launchpadtv.data.repository.ImageLoadedNotifier
import com.alnotor.launchpadtv.data.repository.RssFeedParser
import com.alnotor.launchpadtv.data.repository.suspendBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.DiskCache

/**
 * The news-image helper (NewsRepository.newsImages): its own scope, the image cache, and the queue of
 * article image lookups that its worker takes one at a time.
 */
class NewsImageLoader(context: Context) {
    /**
     * SupervisorJob keeps a failing child from cancelling the scope, and with it the worker.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField val diskCache = DiskCache(context)
    val parser = RssFeedParser(diskCache)
    /**
     * Unlimited, so send never suspends; the one worker started below takes the requests in order.
     */
    val feed = Channel<ImageLoadRequest>(Channel.UNLIMITED)

    /** Article URL to image URL; "" marks an article known to have none. */
    val cache: MutableMap<String, String> get() = diskCache.entries

    init {
        scope.launch { NewsImageWorker(this@NewsImageLoader).run() }
    }

    /**
     * The work of FetchNewsImageTask: a cached image goes straight to the callback on the main
     * thread, an article not looked up yet is queued for the worker.
     */
    suspend fun load(newsUrl: String, newsTitle: String, callback: (String?) -> Unit) {
        val cached = withContext(Dispatchers.IO, suspendBlock<String?>(CacheGetCoroutine(null, diskCache, newsUrl)))
        // Three cases: an image URL goes to the callback; "" means known to have none, so nothing
        // is done and the callback never runs; null queues a lookup.
        if (!cached.isNullOrEmpty()) {
            withContext(Dispatchers.Main, suspendBlock<Any?>(ImageLoadedNotifier(callback, cached, null)))
        } else if (cached == null) {
            feed.send(ImageLoadRequest(newsUrl, newsTitle, callback))
        }
    }
}
