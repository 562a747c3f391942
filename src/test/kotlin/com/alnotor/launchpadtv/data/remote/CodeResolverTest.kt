/*
 * Tests CodeResolver against a MockWebServer whose dispatcher answers code lookups with an IPTV
 * list URL on the same server. It also serves those playlists and answers 404 with an error
 * message for anything else. Before each test the settings' server URL points at the mock. Checks
 * resolution, region caching, the failure messages, and parsing of both playlist formats into
 * ChannelDto lists.
 */
package com.alnotor.launchpadtv.data.remote

import com.alnotor.launchpadtv.data.local.SettingsManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class CodeResolverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val settings = SettingsManager(context)

    /**
     * The first entry carries KODIPROP lines (manifest, licence type, key) and EXTVLCOPT lines
     * (user agent, referrer), which end up in ChannelDto's fields. The second entry has only a
     * name and URL; the entries are numbered 1 and 2 in order.
     */
    private val m3u = """
        #EXTM3U
        #EXTINF:-1 tvg-logo="https://img/vtv1.png" group-title="Thời sự, VN",VTV1 HD
        #KODIPROP:inputstream.adaptive.manifest_type=mpd
        #KODIPROP:inputstream.adaptive.license_type=clearkey
        #KODIPROP:inputstream.adaptive.license_key=kid:key
        #EXTVLCOPT:http-user-agent="Mozilla/5.0"
        #EXTVLCOPT:http-referrer=https://ref/
        http://s/vtv1.mpd
        #EXTINF:-1,Radio
        http://s/radio.m3u8
    """.trimIndent()

    /**
     * A JSON channel list whose id 7 is kept as given, unlike m3u entries, which are numbered by
     * position.
     */
    private val json = """{"channels":[{"id":7,"name":"HBO","logoUrl":"http://l/hbo.png",
        "streamUrl":"http://s/hbo.m3u8","group":"Phim","userAgent":"UA","origin":"https://o"}]}"""

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // Builds the resolve answer: name "Gói <list>", a list URL on this same server,
                // and region VN.
                fun resolved(list: String) = MockResponse().setBody(
                    """{"type":"iptv","name":"Gói $list","url":"${server.url("/list/$list")}","region":"VN"}""",
                )
                return when {
                    // Matching by prefix because the resolver appends type and region query
                    // parameters; codes arrive upper-cased.
                    path.startsWith("/code/M3U1?") -> resolved("m3u")
                    path.startsWith("/code/JSON1?") -> resolved("json")
                    path == "/list/m3u" -> MockResponse().setBody(m3u)
                    path == "/list/json" -> MockResponse().setBody(json)
                    else -> MockResponse().setResponseCode(404).setBody("""{"error":"Không có mã"}""")
                }
            }
        }
        server.start()
        setServerUrl(server.url("/").toString())
    }

    @After
    fun stopServer() = server.shutdown()

    private fun setServerUrl(url: String) =
        settings.saveSettings(settings.loadSettings().copy(serverUrl = url))

    @Test
    fun knownCodeResolvesAndCachesItsRegion() = runBlocking {
        // Surrounding spaces and lower case are normalised before the request is made.
        val code = CodeResolver(context).resolve(" m3u1 ", CodeResolver.TYPE_IPTV)

        assertEquals(ResolvedCode("iptv", "Gói m3u", server.url("/list/m3u").toString(), "VN"), code)
        // Trimmed upper-case code; the region follows the app language (unset = Vietnamese).
        assertEquals("/code/M3U1?type=iptv&region=VN", server.takeRequest().path)
        assertEquals("VN", settings.loadSettings().cachedRegion)
    }

    @Test
    fun unknownCodeAndUnsetServerFail() {
        val resolver = CodeResolver(context)
        val unknown = assertThrows(CodeNotFoundException::class.java) {
            // channels resolves the code first, so an unknown code fails there with
            // CodeNotFoundException.
            runBlocking { resolver.channels("nope") }
        }
        assertEquals("Không có mã", unknown.message)

        // A blank server URL counts as unset, so resolve throws IOException.
        setServerUrl(" ")
        val unset = assertThrows(IOException::class.java) {
            runBlocking { resolver.resolve("M3U1", CodeResolver.TYPE_IPTV) }
        }
        assertEquals("Chưa đặt địa chỉ máy chủ LaunchPad", unset.message)
    }

    @Test
    fun m3uAndJsonPlaylistsParseIntoChannels() = runBlocking {
        val resolver = CodeResolver(context)

        val m3uList = resolver.channels("m3u1")
        // The list keeps the resolved name and the normalised code.
        assertEquals("Gói m3u" to "M3U1", m3uList.name to m3uList.code)
        assertEquals(
            listOf(
                ChannelDto(
                    1, "VTV1 HD", "https://img/vtv1.png", "http://s/vtv1.mpd", "Thời sự, VN",
                    "mpd", "clearkey", "kid:key", "Mozilla/5.0", "https://ref/", null,
                ),
                ChannelDto(2, "Radio", streamUrl = "http://s/radio.m3u8"),
            ),
            m3uList.channels,
        )

        assertEquals(
            listOf(
                ChannelDto(
                    7, "HBO", "http://l/hbo.png", "http://s/hbo.m3u8", "Phim",
                    userAgent = "UA", origin = "https://o",
                ),
            ),
            resolver.channels("json1").channels,
        )
    }
}
