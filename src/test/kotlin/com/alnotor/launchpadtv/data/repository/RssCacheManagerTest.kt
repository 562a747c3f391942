/*
 * Tests RssCacheManager.download into a CacheStore. A refused connection is retried after a
 * back-off, and a good body is saved under a timestamped name. Old RSS files are pruned, while
 * HTTP errors and blank bodies return null without adding files. oldFile writes a file and
 * backdates it beyond CacheStore.MAX_AGE_MS.
 */
package com.alnotor.launchpadtv.data.repository

import cache.CacheStore
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RssCacheManagerTest {
    private val cache = CacheStore(RuntimeEnvironment.getApplication(), 7)

    private fun oldFile(name: String) = File(cache.cacheDir, name).apply {
        writeText("old")
        // One minute past the age limit, so the file counts as expired.
        setLastModified(System.currentTimeMillis() - CacheStore.MAX_AGE_MS - 60_000)
    }

    @Test
    fun refusedConnectionIsRetriedAndOldFeedsArePruned() = runBlocking {
        val staleFeed = oldFile("20250101_000000_rss.xml")
        val newsList = oldFile("latest_news.json")
        val freshFeed = File(cache.cacheDir, "20990101_000000_rss.xml").apply { writeText("fresh") }
        // Nothing listens on the port at first: the server comes up during the 1 s back-off.
        val port = MockWebServer().run { start(); port.also { shutdown() } }
        val server = MockWebServer()
        // Runs on the IO dispatcher, so the blocking download proceeds while this coroutine waits
        // and then starts the server.
        val download = async(kotlinx.coroutines.Dispatchers.IO) {
            RssCacheManager(cache, "http://127.0.0.1:$port/feed").download()
        }
        // 300 ms falls inside the 1 s back-off, so the first attempt has already been refused.
        delay(300)
        server.enqueue(MockResponse().setBody("<rss>tin</rss>"))
        server.start(port)

        val file = download.await()!!
        assertEquals("<rss>tin</rss>", file.readText())
        assertTrue(file.name.matches(Regex("\\d{8}_\\d{6}_\\d+_rss\\.xml")))
        // One request only, because the refused attempt never reached the server.
        assertEquals(1, server.requestCount)
        // Only RSS files older than the cache time go.
        assertFalse(staleFeed.exists())
        assertTrue(freshFeed.exists() && newsList.exists())
        server.shutdown()
    }

    @Test
    fun httpErrorsAndEmptyBodiesGiveNoFile() = runBlocking {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("  "))
        server.start()
        val before = cache.cacheDir.list()!!.size

        // The first call gets the 500 and the second the blank body; both return null.
        assertNull(RssCacheManager(cache, server.url("/feed").toString()).download())
        assertNull(RssCacheManager(cache, server.url("/feed").toString()).download())
        // A server error is not retried.
        assertEquals(2, server.requestCount)
        assertEquals(before, cache.cacheDir.list()!!.size)
        server.shutdown()
    }
}
