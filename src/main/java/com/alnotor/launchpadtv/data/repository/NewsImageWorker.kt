package com.alnotor.launchpadtv.data.repository

import news.NewsImageLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loops taking image requests off the feed until the feed closes or the scope is cancelled; any other
 * exception is printed and the loop continues with the next request.
 */
internal class NewsImageWorker(private val helper: NewsImageLoader) {
    suspend fun run() {
        while (true) {
            try {
                // A closed feed gives null rather than throwing, and ends the loop.
                val request = helper.feed.receiveCatching().getOrNull() ?: return
                // Articles already handled (resolved or known missing) are skipped without waiting.
                if (helper.cache.containsKey(request.newsUrl)) continue
                val resolved = withContext(Dispatchers.IO,
                    suspendBlock<String?>(ImageExtractorCoroutine(request.newsUrl, request.newsTitle, helper.parser, null)))
                if (resolved != null) {
                    // Written to disk first; if that throws, the article stays out of the memory
                    // cache and is tried again on a later request.
                    withContext(Dispatchers.IO, suspendBlock<Any?>(CachePutCoroutine(helper.diskCache, request.newsUrl, resolved, null)))
                    helper.cache[request.newsUrl] = resolved
                    // Views are updated only on the main thread.
                    withContext(Dispatchers.Main, suspendBlock<Any?>(ImageLoadResultNotifier(request, resolved, null)))
                } else {
                    // An empty string marks an article as known missing, so it is skipped on later
                    // passes.
                    helper.cache[request.newsUrl] = ""
                    withContext(Dispatchers.Main, suspendBlock<Any?>(ImageLoadClearer(request, null)))
                }
                // Pause only after a lookup that went through.
                delay(500)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope ends the loop instead of being printed and
                // passed over.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/** A coroutine class written in Java (a SuspendLambda) as the suspend block it is. */
@Suppress("UNCHECKED_CAST")
internal fun <T> suspendBlock(lambda: Function2<*, *, *>) = lambda as suspend CoroutineScope.() -> T
