/*
 * Loads news items from a JSON cache, or else fetches every RSS source concurrently. A fetch takes
 * its source list from the feed fetcher or the default list, runs one async task per source,
 * merges the per-source lists round-robin, and saves the merged list back to the JSON cache.
 * downloadFeed is a separate path that fetches one feed URL through RssCacheManager and returns
 * its text.
 */
package com.alnotor.launchpadtv.data.repository

import news.NewsImageLoader
import android.content.Context
import cache.CacheStore
import feeds.RssCodeFeeds
import feeds.DefaultFeeds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class NewsRepository(context: Context) {
    private val sources = DefaultFeeds().sources
    private val feedFetcher = RssCodeFeeds(context, 26)
    private val jsonCache = CacheStore(context, 8)
    private val rssCache = CacheStore(context, 7)
    @JvmField val newsImages = NewsImageLoader(context)

    suspend fun fetchNewsItems(forceRefresh: Boolean): List<Any> {
        val startTime = System.currentTimeMillis()
        try {
            println("[NewsRepository] fetchNewsItems: START (forceRefresh=$forceRefresh)")
            // The cache is used only when no refresh is forced, it has not expired and the read
            // gives a list; a null read falls through to a full fetch.
            if (!forceRefresh && !jsonCache.isExpired()) {
                val cachedItems = jsonCache.readItems()
                if (cachedItems != null) {
                    println("[NewsRepository] Loaded news from JSON cache in ${(System.currentTimeMillis() - startTime)} ms")
                    println("[NewsRepository] fetchNewsItems: END (JSON cache)")
                    return cachedItems
                }
            }
            val metaStart = System.currentTimeMillis()
            // A thrown error is treated like an empty result, and either one switches to the
            // default source list.
            var allSources = try {
                feedFetcher.sources()
            } catch (e: Exception) {
                emptyList()
            }
            
            if (allSources.isEmpty()) {
                allSources = sources
            }

            println("[NewsRepository] Fetching from ${allSources.size} RSS sources concurrently")
            
            // coroutineScope returns only after every task finishes; an exception from any task
            // cancels the others and ends in the outer catch as an empty list.
            val allResults = coroutineScope {
                val sourceDeferred = allSources.map { source ->
                    async {
                        loadSourceTask(this@NewsRepository, source)(this)
                    }
                }
                sourceDeferred.map { it.await() }
            }
            
            val allItems = ArrayList<Any>()
            allItems.addAll(interleaveItems(allResults))
            
            println("[NewsRepository] Downloaded and parsed all RSS sources in ${(System.currentTimeMillis() - metaStart)} ms")
            println("[NewsRepository] Total items from all sources: ${allItems.size}")
            
            // An empty result is not saved, so a fetch that found nothing leaves the earlier cache
            // in place.
            if (allItems.isNotEmpty()) {
                jsonCache.saveItems(allItems)
                println("[NewsRepository] Saved news JSON cache (all entries)")
            }
            
            println("[NewsRepository] fetchNewsItems: END, total time: ${(System.currentTimeMillis() - startTime)} ms")
            return allItems
        } catch (e: Exception) {
            println("[NewsRepository] Error fetching RSS: ${e.message}")
            e.printStackTrace()
            return emptyList()
        }
    }

    // Takes items round-robin from each non-empty source until all are drained
    private fun interleaveItems(allResults: List<Pair<Any?, List<Any>>>): List<Any> {
        val interleaved = ArrayList<Any>()
        // Empty sources are dropped first, so with no items the loop never runs and the modulo
        // never divides by zero; the lists are copies, so draining leaves the input untouched.
        val iterators = allResults
            .filter { it.second.isNotEmpty() }
            .map { ArrayList(it.second) }
        
        var sourceIndex = 0
        // Example with sources A(3), B(1), C(2): indexes 0 to 6 give A1, B1, C1, A2, skip the
        // drained B, then C2, A3.
        while (iterators.any { it.isNotEmpty() }) {
            val iterator = iterators[sourceIndex % iterators.size]
            if (iterator.isNotEmpty()) {
                interleaved.add(iterator.removeAt(0))
            }
            sourceIndex++
        }
        return interleaved
    }

    suspend fun downloadFeed(feedUrl: String): String? {
        val cacheManager = RssCacheManager(rssCache, feedUrl)
        // A null file from a failed or blank download becomes a null result.
        val file = withContext(Dispatchers.IO) {
            cacheManager.download()
        }
        return file?.readText()
    }
}
