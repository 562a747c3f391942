/*
 * Tests NewsRepository and RssFeedParser using RSS text built by rss and served by a
 * MockWebServer. The saved settings hold one RSS code, NEWS. Its lookup returns a list URL whose
 * JSON names two feeds: A with 62 items and B with two. Paths added to failing answer 500, so a
 * test can take single sources away. The checks cover interleaving, the per-source cap, title and
 * description clean-up, source names, caching, an empty result keeping the saved list, and related
 * articles read from an ordered list inside a description.
 */
package com.alnotor.launchpadtv.data.repository

import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.domain.model.RelatedArticle
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Items of an RSS 2.0 feed: (title or null, description, source link or null). */
fun rss(vararg items: Triple<String?, String, String?>) = buildString {
    // The channel header is fixed; only the items vary.
    append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>T</title><link>http://x/</link><description>d</description>")
    // Each item's link ends in its index, so links stay distinct and show the item order.
    items.forEachIndexed { i, (title, description, source) ->
        append("<item>")
        // A null title leaves the element out, and the repository then reports the title as No
        // Title.
        title?.let { append("<title>$it</title>") }
        // CDATA keeps the description's HTML raw, so the tags must be stripped by the code under
        // test.
        append("<link>http://x/$i</link><description><![CDATA[$description]]></description>")
        // Every item has the same pubDate; the first test compares it with the matching epoch
        // value formatted in the local time zone.
        append("<pubDate>Mon, 02 Jun 2025 08:30:00 GMT</pubDate>")
        // Only items with a source url get a named source; the others fall back to the default
        // name.
        source?.let { append("<source url=\"$it\">Nguồn</source>") }
        append("</item>")
    }
    append("</channel></rss>")
}

@RunWith(RobolectricTestRunner::class)
class NewsRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val failing = mutableSetOf<String>()

    /**
     * 62 items exceed the 60-item cap on a source by two.
     */
    private val feedA = rss(*Array(62) { Triple("A${it + 1}", "<b>Tin</b> số ${it + 1}", null) })
    private val feedB = rss(
        Triple("B1 &amp;quot;nóng&amp;quot;", "<p>" + "x".repeat(200) + "</p>", "https://vnexpress.net"),
        Triple(null, "ngắn", "https://dantri.com.vn"),
    )

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            // Paths in failing are checked first, so such a path answers 500 whatever it would
            // normally serve.
            override fun dispatch(request: RecordedRequest): MockResponse = when (val path = request.path!!) {
                in failing -> MockResponse().setResponseCode(500)
                "/code/NEWS?type=rss&region=VN" -> MockResponse().setBody(
                    """{"type":"rss","name":"Tin","url":"${server.url("/list")}"}""",
                )
                "/list" -> MockResponse().setBody(
                    """{"name":"Tin","feeds":[{"name":"A","url":"${server.url("/a")}"},{"name":"B","url":"${server.url("/b")}"}]}""",
                )
                "/a" -> MockResponse().setBody(feedA)
                "/b" -> MockResponse().setBody(feedB)
                else -> MockResponse().setResponseCode(404).also { println("unexpected $path") }
            }
        }
        server.start()
        val settings = SettingsManager(context)
        settings.saveSettings(settings.loadSettings().copy(serverUrl = server.url("/").toString(), rssCodes = listOf("NEWS")))
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Items come back as a supertype, so each one is cast to NewsItem before comparing.
     */
    private fun fetch(repository: NewsRepository, force: Boolean) =
        runBlocking { repository.fetchNewsItems(force) }.map { it as NewsItem }

    @Test
    fun sourcesOfTheSavedCodeAreMergedCappedAndCached() {
        val repository = NewsRepository(context)
        val items = fetch(repository, false)

        // Round-robin, 60 items at most from A, then A's rest alone.
        assertEquals(62, items.size)
        // A and B alternate until B runs out after two items, and B's null title became No Title.
        assertEquals(listOf("A1", "B1 \"nóng\"", "A2", "No Title", "A3"), items.take(5).map { it.title })
        // 60 items from A plus 2 from B make 62, so the list ends on A60 and A61 and A62 are
        // dropped.
        assertEquals("A60", items.last().title)
        val date = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(1748853000000L))
        // Tags are stripped from the description, the image is null, and an item without a source
        // tag gets the default source name.
        assertEquals(NewsItem("A1", "Tin số 1", "http://x/0", date, null, "Google News Vietnam"), items[0])
        // A description longer than 150 characters is cut to 150 and gets an ellipsis.
        assertEquals("x".repeat(150) + "...", items[1].description)
        // Each source name is derived from the source tag's url.
        assertEquals(listOf("VnExpress", "Dân trí"), listOf(items[1].source, items[3].source))

        // Within the cache time the list comes from the cache; a forced refresh downloads again.
        val requests = server.requestCount
        assertEquals(items, fetch(repository, false))
        assertEquals(requests, server.requestCount)
        fetch(repository, true)
        // A forced refresh makes four requests: the code lookup, the feed list and the two feeds.
        assertEquals(requests + 4, server.requestCount)
    }

    @Test
    fun failingSourcesAreLeftOut() {
        val repository = NewsRepository(context)
        failing += "/a"
        // With A failing, B alone still gives both of its items.
        assertEquals(listOf("B1 \"nóng\"", "No Title"), fetch(repository, true).map { it.title })

        failing += "/b"
        // Both feeds failing returns an empty list instead of throwing.
        assertEquals(emptyList<NewsItem>(), fetch(repository, true))
        // The empty result leaves the saved list in place.
        assertEquals(2, fetch(repository, false).size)
    }

    @Test
    fun relatedArticlesComeFromTheGoogleNewsList() {
        // Builds one list entry: a link and, if a source is given, a font tag with the source
        // after a non-breaking space.
        val li = { title: String, source: String? ->
            "<li><a href=\"http://r/$title\">$title</a>" + (source?.let { "&nbsp;<font color=\"#6f6f6f\">$it</font>" } ?: "") + "</li>"
        }
        // The first entry is the article itself; the one without a source tag is dropped; only
        // the three after the first are read.
        val description = "<ol>" + li("Chính", "Báo A") + li("Liên quan 1", "Báo B ") + li("Không nguồn", null) +
            li("Liên quan 2", "Báo C") + li("Quá xa", "Báo D") + "</ol>"
        // This parser is built without a disk cache and reads the description of a single item.
        val item = RssFeedParser().parse(rss(Triple("Tin", description, null))).single() as NewsItem

        // The trailing space of the second entry's source is trimmed, and the last field is empty.
        assertEquals(
            listOf(
                RelatedArticle("Liên quan 1", "Báo B", "http://r/Liên quan 1", ""),
                RelatedArticle("Liên quan 2", "Báo C", "http://r/Liên quan 2", ""),
            ),
            item.relatedArticles,
        )
        // A feed that ends before any item parses to an empty list instead of failing.
        assertTrue(RssFeedParser().parse("<rss><channel>").isEmpty())
    }
}
