package com.alnotor.launchpadtv.data.repository

import kotlinx.coroutines.CoroutineScope

/**
 * Builds the task that loads one news source: fetches its feed, parses it and
 * keeps at most 60 items. Any failure yields an empty list for that source.
 */
internal fun loadSourceTask(
    repository: NewsRepository,
    source: NewsSource,
): suspend CoroutineScope.() -> Pair<String, List<Any>> = {
    try {
        val body = repository.downloadFeed(source.url)
        // A null or empty body skips the parser and returns an empty list for this source.
        if (body.isNullOrEmpty()) {
            source.name to emptyList()
        } else {
            // The whole body is parsed before the cap, so the 60 limit does not shorten parsing.
            val items = source.parser.parse(body).take(60)
            println("[NewsRepository] Loaded ${items.size} items from ${source.name}")
            source.name to items
        }
    } catch (e: Exception) {
        // Only the exception message is logged; the stack trace is dropped.
        println("[NewsRepository] Error loading from ${source.name}: ${e.message}")
        source.name to emptyList()
    }
}
