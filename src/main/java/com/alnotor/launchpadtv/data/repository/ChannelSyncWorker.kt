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
internal class ChannelSyncWorker(private val deps: NewsImageLoader) {
    suspend fun run() {
        while (true) {
            try {
                val ch = deps.feed.receiveCatching().getOrNull() ?: return
                // Articles already handled (resolved or known missing) are skipped without waiting.
                if (deps.cache.containsKey(ch.newsUrl)) continue
                val resolved = withContext(Dispatchers.IO,
                    suspendBlock<String?>(ImageExtractorCoroutine(ch.newsUrl, ch.newsTitle, deps.parser, null)))
                if (resolved != null) {
                    withContext(Dispatchers.IO, suspendBlock<Any?>(CachePutCoroutine(deps.diskCache, ch.newsUrl, resolved, null)))
                    deps.cache[ch.newsUrl] = resolved
                    withContext(Dispatchers.Main, suspendBlock<Any?>(ImageLoadResultNotifier(ch, resolved, null)))
                } else {
                    // An empty string marks an article as known missing, so it is skipped on later
                    // passes.
                    deps.cache[ch.newsUrl] = ""
                    withContext(Dispatchers.Main, suspendBlock<Any?>(ImageLoadClearer(ch, null)))
                }
                // Pause only after a lookup that went through.
                delay(500)
            } catch (e: CancellationException) {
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
