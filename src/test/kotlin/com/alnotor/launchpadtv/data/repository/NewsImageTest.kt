/*
 * Exercises NewsImageLoader and FetchNewsImageTask against pages served by a MockWebServer. One
 * page has an og:image. One has a logo og:image beside a twitter:image. One has only an img after
 * a heading equal to the article title before its source suffix, and one has no image at all.
 * fetch launches one task per article in the loader's scope and keeps idling the main looper until
 * every callback has written to results. The tests then check the found URLs, the DiskCache URL
 * map, the copied files, a second lookup made without requests, relative URL resolution in
 * RssFeedParser, and that the loader's worker coroutines finish.
 */
package com.alnotor.launchpadtv.data.repository

import news.NewsImageLoader
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.DiskCache
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class NewsImageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Written from task callbacks, keyed by request path. A null image is stored as the text none
     * because ConcurrentHashMap refuses null values.
     */
    private val results = ConcurrentHashMap<String, String>()

    private fun img(name: String) = server.url("/img/$name").toString()

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // Every image path returns the same 64 bytes, so only the number of files in
                // news_images tells the copies apart.
                if (path.startsWith("/img/")) return MockResponse().setBody(Buffer().write(ByteArray(64) { 7 }))
                val page = when (path) {
                    "/og" -> """<head><meta property="og:image" content="${img("og.jpg")}"></head><body><p>Khác</p></body>"""
                    // The og:image is a logo, which is no article image.
                    "/twitter" -> """<head><meta property="og:image" content="${img("logo.png")}">
                        <meta name="twitter:image" content="${img("tw.jpg")}"></head><body><p>Khác</p></body>"""
                    "/title" -> """<body><div><h2>Giá vàng hôm nay tăng</h2><img src="${img("gold.jpg")}">
                        <img src="${img("icon.png")}"></div><p>Khác</p></body>"""
                    else -> "<body><p>Trang trống</p></body>"
                }
                return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html>$page</html>")
            }
        }
        server.start()
    }

    @After
    fun stopServer() = server.shutdown()

    /** Runs FetchNewsImageTask in the helper's scope, as the home screen does, for each article. */
    private fun fetch(helper: NewsImageLoader, vararg articles: Pair<String, String>) {
        for ((path, title) in articles) {
            val url = server.url(path).toString()
            @Suppress("UNCHECKED_CAST")
            val task = FetchNewsImageTask(helper, url, title, { image: String? -> results[path] = image ?: "none" }, null)
                as suspend CoroutineScope.() -> Unit
            helper.scope.launch(block = task)
        }
        // Polls every 20 ms, idling the Robolectric main looper, until each article path has a
        // result or 20 s pass; a timeout shows up later as missing keys in the assertions.
        val deadline = System.currentTimeMillis() + 20_000
        while (!results.keys.containsAll(articles.map { it.first }) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun articleImagesAreFoundCachedAndReused() {
        val helper = NewsImageLoader(context)
        fetch(
            helper,
            "/og" to "Bão số 3 đổ bộ - Báo A",
            "/twitter" to "Lũ miền Trung - Báo B",
            "/title" to "Giá vàng hôm nay tăng - Báo C",
            "/none" to "Không có ảnh",
        )

        val found = mapOf("/og" to img("og.jpg"), "/twitter" to img("tw.jpg"), "/title" to img("gold.jpg"))
        // /twitter shows that a logo og:image is passed over for twitter:image. /title shows that
        // the img after the matching heading wins over the later icon.
        assertEquals(found + ("/none" to "none"), results.toMap())
        // Found images are in the URL map on disk and copied into news_images; "" marks none.
        val saved = DiskCache(context).entries
        found.forEach { (path, image) -> assertEquals(image, saved[server.url(path).toString()]) }
        assertEquals("", helper.cache[server.url("/none").toString()])
        // Three files, one per found image; the /none page adds none.
        assertEquals(3, File(context.cacheDir, "news_images").list()!!.size)

        // A second lookup is answered from the cache without loading the page again.
        val requests = server.requestCount
        results.clear()
        fetch(helper, "/og" to "Bão số 3 đổ bộ - Báo A")
        assertEquals(img("og.jpg"), results["/og"])
        assertEquals(requests, server.requestCount)
    }

    @Test
    fun aRelativeImageIsResolvedInTheArticlesFolder() {
        // resolveUrl takes the parser as its first argument.
        val parser = RssFeedParser(DiskCache(context))
        // The relative path replaces the article URL's file name, keeping its folder.
        assertEquals("https://bao.vn/tin/anh/a.jpg", RssFeedParser.resolveUrl(parser, "anh/a.jpg", "https://bao.vn/tin/bai.html"))
    }

    @Test
    fun theWorkerEndsWhenItsFeedClosesOrItsScopeIsCancelled() {
        // One loader has its feed closed and the other its scope cancelled; the workers of both
        // must then complete.
        val closed = NewsImageLoader(context).apply { feed.close() }
        val cancelled = NewsImageLoader(context).apply { scope.cancel() }
        // Joins every child job of each scope inside withTimeout, so a worker that keeps running
        // fails the test after 5 s.
        runBlocking { withTimeout(5_000) { listOf(closed, cancelled).forEach { it.scope.coroutineContext.job.children.forEach { worker -> worker.join() } } } }
    }
}
