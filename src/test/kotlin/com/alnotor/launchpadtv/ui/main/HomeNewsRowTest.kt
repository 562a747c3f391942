/*
 * Checks the home screen's news row and the hero's top news against a MockWebServer that plays the
 * code service, a feed list, one RSS feed and its article pages. The code NEWS resolves to /list,
 * which names the single feed /a. The feed's size, its failure and when it answers are controlled
 * by volatile fields and a latch that the server thread reads, so a test can change the next
 * answer or hold it back. Article pages can name an og:image, which lets a test check that an item
 * without an image gets one later. Each test starts the activity, waits in started() until the
 * item count matches feedItems, and only then checks the row.
 */
package com.alnotor.launchpadtv.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.home.HeroHolder
import app.home.ListNewsBlock
import app.home.NewsFeedAdapter
import app.home.RowHolder
import app.home.ShimmerAdapter
import app.home.TileHolder
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.Http
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.domain.model.RelatedArticle
import feeds.DefaultFeeds
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/** Issue 8: the home screen's news row and the hero's top news: load, refresh, open, thumbnails. */
class HomeNewsRowTest : HomeScreenTest() {
    private val server = MockWebServer()
    /**
     * Counts requests for the feed /a, so the timed reload can be shown to ask exactly once.
     */
    private val feedRequests = AtomicInteger()
    /**
     * Read on the server's thread when the feed is built, hence volatile. Changing it is also what
     * started() waits for.
     */
    @Volatile private var feedItems = 10
    /** The feed answers once this opens. */
    private val feedGate = AtomicReference(CountDownLatch(0))
    /**
     * When set, /a answers 500 instead of a feed.
     */
    @Volatile private var feedFails = false

    /** The article pages that name an image (og:image); the others name none. */
    private val withImage = mutableSetOf<Int>()

    private fun article(n: Int) = server.url("/article/$n").toString()
    private fun image(n: Int) = server.url("/img/$n.png").toString()

    /**
     * Builds an RSS 2.0 channel with feedItems items. Item n is titled "Tin n" and links to
     * article(n), and no item names an image. Every item has the same pubDate.
     */
    private fun feed() = buildString {
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>T</title><link>http://x/</link><description>d</description>")
        for (n in 1..feedItems) {
            append("<item><title>Tin $n</title><link>${article(n)}</link><description>Bài $n</description><pubDate>Mon, 02 Jun 2025 08:30:00 GMT</pubDate></item>")
        }
        append("</channel></rss>")
    }

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    // Routes the code, the list, the feed, the article pages and the images.
                    // Anything else answers 404.
                    path.startsWith("/code/NEWS") -> MockResponse().setBody("""{"type":"rss","name":"Tin","url":"${server.url("/list")}"}""")
                    path == "/list" -> MockResponse().setBody("""{"name":"Tin","feeds":[{"name":"A","url":"${server.url("/a")}"}]}""")
                    path == "/a" -> {
                        feedRequests.incrementAndGet()
                        // Holds the feed answer for up to ten seconds while a test keeps the gate
                        // closed.
                        feedGate.get().await(10, TimeUnit.SECONDS)
                        if (feedFails) MockResponse().setResponseCode(500)
                        else MockResponse().setBody(feed())
                    }
                    path.startsWith("/article/") -> {
                        val n = path.removePrefix("/article/").toInt()
                        // Only articles whose number is in withImage get an og:image meta tag
                        // pointing at image(n).
                        val meta = if (n in withImage) "<meta property=\"og:image\" content=\"${image(n)}\">" else ""
                        MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><head>$meta</head><body><p>Bài</p></body></html>")
                    }
                    path.startsWith("/img/") -> MockResponse().setBody(Buffer().write(ByteArray(64) { 7 }))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // The start fetches the feeds instead of reading the saved list.
        app.filesDir.resolve("rss_cache/latest_news.json").delete()
        // serverUrl points at the mock server and the only saved code is NEWS, so the feed comes
        // from /a.
        settings.saveSettings(settings.loadSettings().copy(serverUrl = server.url("/").toString(), rssCodes = listOf("NEWS")))
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Waits until newsItems has feedItems entries. If the count did not change, it returns at
     * once, which is why the refresh test moves through 10, 12, 11 and 9.
     */
    private fun MainActivity.started(): MainActivity {
        settleUntil { newsItems.size == feedItems }
        return this
    }

    private fun MainActivity.row() = section(4).requireViewById<RecyclerView>(R.id.news_list)

    /**
     * Takes homeList's adapter position 1 as the hero holder and reads its news title.
     */
    private fun MainActivity.topNews() = (homeList.findViewHolderForAdapterPosition(1) as HeroHolder).newsTitle.text.toString()

    private fun MainActivity.titles() = newsItems.map { (it as NewsItem).title }

    @Test
    fun theStartFillsTheRowFromTheSavedCodesFeedsWithPlaceholdersUntilThen() {
        // Closing the gate keeps the feed from answering, so the row still shows the shimmer
        // adapter's six placeholders. countDown then lets the feed through.
        feedGate.set(CountDownLatch(1))
        val activity = start().get()
        (activity.row().adapter as ShimmerAdapter).let { assertEquals(6, it.itemCount) }
        feedGate.get().countDown()

        activity.started()
        assertEquals((1..10).map { "Tin $it" }, activity.titles())
        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_news_refreshing)))
        assertEquals(app.getString(R.string.toast_news_loaded, 10), lastToast())
        // Ten items: a large tile, four with thumbnails, a medium tile, four without.
        val blocks = (activity.row().adapter as NewsFeedAdapter).items
        // Ten items split as 1 + 4 + 1 + 4: a large tile, a thumbnail list, a medium tile and a
        // plain list.
        assertEquals(listOf("LargeNewsBlock", "ListNewsBlock", "MediumNewsBlock", "ListNewsBlock"), blocks.map { it!!.javaClass.simpleName })
        assertEquals(listOf(true to 4, false to 4), blocks.filterIsInstance<ListNewsBlock>().map { it.withThumb to it.items.size })
        // No item has an image, so the hero's top news is the first.
        activity.section(1)
        assertEquals("Tin 1", activity.topNews())
    }

    @Test
    fun withNoCodeSavedTheDefaultFeedsAreAsked() {
        // With no server URL and no codes, the row falls back to the default feeds, which the rest
        // of this test checks.
        settings.saveSettings(settings.loadSettings().copy(serverUrl = null, rssCodes = null))
        val asked = java.util.concurrent.ConcurrentLinkedQueue<String>()
        // The shared client answers every request itself, so no request leaves this machine.
        val field = OkHttpClient::class.java.getDeclaredField("interceptors").apply { isAccessible = true }
        val interceptors = field.get(Http.client)
        field.set(Http.client, listOf(Interceptor { chain ->
            // The weather row's forecast is asked too; only the feeds count here.
            if ("/v1/forecast" !in chain.request().url.toString()) asked += chain.request().url.toString()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(404).message("")
                .body("".toResponseBody()).build()
        }))
        try {
            val activity = start().get()
            // Waits for at least five requests and then compares the set of feed URLs asked with
            // DefaultFeeds' sources.
            settleUntil { asked.size >= 5 }
            assertEquals(DefaultFeeds().sources.map { it.url }.toSet(), asked.toSet())
            assertEquals(app.getString(R.string.toast_news_empty_short), lastToast())
            assertTrue(activity.newsItems.isEmpty())
        } finally {
            field.set(Http.client, interceptors)
        }
    }

    @Test
    fun refreshesReloadAndToastTheCountAndAFailingLoadToastsTheFailure() {
        val activity = start().get().started()
        val section = activity.section(4)

        // The header reloads with toasts.
        feedItems = 12
        // The header reloads, toasts that it is retrying, and then toasts the new count of twelve.
        section.requireViewById<View>(R.id.news_header).performClick()
        activity.started()
        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_news_retrying)))
        assertEquals(app.getString(R.string.toast_news_loaded, 12), lastToast())

        // The footer asks first; clearing and reloading toasts the count too.
        feedItems = 11
        activity.section(4).requireViewById<View>(R.id.news_footer).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.confirm_refresh_news), confirm.requireViewById<TextView>(android.R.id.message).text.toString())
        // The footer's confirmation dialog clears and reloads through its neutral button, and the
        // count of eleven is toasted.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        activity.started()
        assertEquals(app.getString(R.string.toast_news_loaded, 11), lastToast())

        // Every 30 minutes the news reload without a word.
        feedItems = 9
        val requests = feedRequests.get()
        val toasts = ShadowToast.shownToastCount()
        // Idling thirty minutes triggers one more feed request but no new toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        activity.started()
        assertEquals(requests + 1, feedRequests.get())
        assertEquals(toasts, ShadowToast.shownToastCount())

        // Feeds that fail give no news: the row shows its failed state.
        feedFails = true
        // With the feed answering 500, the list ends empty, the empty toast shows, and the row
        // shows its failed state.
        activity.section(4).requireViewById<View>(R.id.news_header).performClick()
        settleUntil { activity.newsItems.isEmpty() }
        assertEquals(app.getString(R.string.toast_news_empty_short), lastToast())
        assertEquals(View.VISIBLE, activity.section(4).requireViewById<View>(R.id.emptyState).visibility)

        // A load that breaks off toasts the failure and keeps the news it had.
        feedFails = false
        // The empty state's action retries. The feed works again, so the items come back.
        activity.section(4).requireViewById<View>(R.id.emptyAction).performClick()
        settleUntil { activity.newsItems.isNotEmpty() }
        val kept = activity.newsItems
        // With no repository, the next header load fails. The same list object is kept, as the
        // identity check shows.
        activity.newsRepository = null
        activity.section(4).requireViewById<View>(R.id.news_header).performClick()
        settleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.toast_news_load_failed) }
        assertEquals(app.getString(R.string.toast_news_load_failed), lastToast())
        assertTrue(kept === activity.newsItems)
    }

    @Test
    fun clickingANewsItemOrARelatedArticleOpensItsLink() {
        val activity = start().get().started()
        val row = activity.row()

        // Item 0 is the large tile for Tin 1, and it opens its article with ACTION_VIEW.
        row.itemAt(0).performClick()
        startedIntent().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(article(1), it.dataString)
        }
        (row.itemAt(1).let { (row.getChildViewHolder(it) as RowHolder).row.getChildAt(1) }).performClick()
        assertEquals(article(3), startedIntent().dataString)
        activity.section(1)
        (activity.homeList.findViewHolderForAdapterPosition(1) as HeroHolder).newsBlock.performClick()
        assertEquals(article(1), startedIntent().dataString)
        // Invoking the related-article callback directly opens that article's URL.
        activity.homeAdapter.onRelatedArticleClick.invoke(RelatedArticle("Liên quan", "Báo B", "http://r/1", ""))
        assertEquals("http://r/1", startedIntent().dataString)
    }

    @Test
    fun anItemWithoutAnImageGetsTheOneItsArticleNamesAndTheRowShowsIt() {
        // Only article 6 names an image. That is item index 5, the medium tile's item.
        withImage += 6
        val activity = start().get().started()

        // The image arrives after the list has loaded, so the test waits for it before asserting.
        settleUntil { (activity.newsItems[5] as NewsItem).imageUrl != null }
        assertEquals(image(6), (activity.newsItems[5] as NewsItem).imageUrl)
        assertEquals(listOf(null), activity.newsItems.filterIndexed { i, _ -> i != 5 }.map { (it as NewsItem).imageUrl }.distinct())
        // The medium tile shows the image, and the hero takes the first item with one.
        val row = activity.row()
        // Item 2 is the medium tile, which holds Tin 6 and shows its image. The large tile,
        // holding Tin 1, has no image, so it stays gone.
        assertEquals(View.VISIBLE, (row.getChildViewHolder(row.itemAt(2)) as TileHolder).image.visibility)
        assertEquals(View.GONE, (row.getChildViewHolder(row.itemAt(0)) as TileHolder).image.visibility)
        activity.section(1)
        // The hero takes the first item that has an image, Tin 6, instead of Tin 1.
        assertEquals("Tin 6", activity.topNews())
    }
}
