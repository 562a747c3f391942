/*
 * Exercises ChannelPlayer and StreamUtils under Robolectric in three areas. First, a channel's
 * licence fields become either an inline ClearKey key set or a licence URL, each with its own DRM
 * session manager. Second, stream URLs map to MIME types, and some schemes are refused. Third,
 * request headers come from the current channel only. Each test builds its own ChannelPlayer and
 * releases its exoPlayer at the end, so no player outlives a test.
 */
package app.player

import androidx.media3.common.C
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.ui.player.StreamServer
import com.alnotor.launchpadtv.ui.player.StreamServer.Companion.settle
import drm.DrmProviderFunction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChannelPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Hex key ID and key, joined as kid:key in licenseKey; the expected JSON in the first test is
     * fixed to exactly these two values.
     */
    private val kid = "000102030405060708090a0b0c0d0e0f"
    private val key = "0f0e0d0c0b0a09080706050403020100"

    @Test
    fun clearKeyPairsBuildOneLocalSessionManagerAndALicenceUrlTakesItsPlace() {
        val player = ChannelPlayer(app, "test")
        // ClearKey with a kid:key pair is the inline case: buildPlaybackSource puts the key set in
        // drmKey and leaves licenseUrl null.
        val channel = IptvChannel(1, "DRM", streamUrl = "https://127.0.0.1/live/x.mpd", licenseType = "ClearKey", licenseKey = "$kid:$key")
        val local = StreamUtils.buildPlaybackSource(channel)
        assertEquals("""{"keys":[{"kty":"oct","kid":"AAECAwQFBgcICQoLDA0ODw","k":"Dw4NDAsKCQgHBgUEAwIBAA"}],"type":"temporary"}""", local.drmKey)
        assertNull(local.licenseUrl)

        val item = ChannelPlayer.buildMediaItem(local)
        assertEquals(C.CLEARKEY_UUID, item.localConfiguration!!.drmConfiguration!!.scheme)
        val provider = DrmProviderFunction(12, player)
        // Asking the provider twice for the same item must give back the same manager, and the
        // call records the key on the player as activeDrmKey.
        val manager = provider.get(item)
        assertSame(manager, provider.get(item))
        assertEquals(local.drmKey, player.activeDrmKey)

        // Anything but kid:key pairs is a licence server's address.
        val remote = StreamUtils.buildPlaybackSource(channel.copy(licenseKey = "http://127.0.0.1:9/licence"))
        assertNull(remote.drmKey)
        // An item with a licence URL gets a different manager, and activeDrmKey switches to that
        // URL.
        assertNotSame(manager, provider.get(ChannelPlayer.buildMediaItem(remote)))
        assertEquals("http://127.0.0.1:9/licence", player.activeDrmKey)
        player.exoPlayer.release()
    }

    @Test
    fun sourceRulesKodiSuffixMimeTypesAndSchemes() {
        fun source(url: String, manifest: String? = null) =
            StreamUtils.buildPlaybackSource(IptvChannel(1, "x", streamUrl = url, manifestType = manifest))
        // Text after the pipe is cut from the URL. A path with no extension defaults to HLS, and a
        // .mp4 with a query gets no MIME type. Manifest type mpd forces DASH, and rtsp gets no
        // type.
        assertEquals("http://h/a.m3u8", source("http://h/a.m3u8|User-Agent=x").streamUrl)
        assertEquals("application/x-mpegURL", source("http://h/live/1").mimeType)
        assertNull(source("http://h/a.mp4?token=1").mimeType)
        assertEquals("application/dash+xml", source("http://h/live/1", "mpd").mimeType)
        assertNull(source("rtsp://h/live").mimeType)
        // describeUrl drops the credentials and the query, and keeps only the first path segment
        // followed by an ellipsis.
        assertEquals("https://h/live/…", StreamUtils.describeUrl("https://user:pw@h/live/1/2?k=s"))

        val player = ChannelPlayer(app, "test")
        // play returns false both for a file URL and for a URL with no scheme, so no server is
        // needed here.
        assertFalse(player.play(IptvChannel(1, "x", streamUrl = "file:///sdcard/a.mp4")))
        assertFalse(player.play(IptvChannel(1, "x", streamUrl = "h/a.mp4")))
        player.exoPlayer.release()
    }

    @Test
    fun eachChannelsHeadersReplaceThePreviousOnes() {
        // StreamServer records every request it receives. settle polls until the requested path
        // shows up, so the second play starts only after the first stream was fetched.
        val streams = StreamServer(app).start()
        val player = ChannelPlayer(app, "test")
        fun playAndWait(channel: IptvChannel, path: String) {
            assertTrue(player.play(channel))
            settle { streams.requests.any { it.path == path } }
        }
        // The referer has spaces around it, which the sent header must not keep.
        playAndWait(IptvChannel(1, "a", streamUrl = streams.url("/a.mp4"), referer = " http://127.0.0.1/a ", origin = "http://127.0.0.1", userAgent = "UA/1"), "/a.mp4")
        playAndWait(IptvChannel(2, "b", streamUrl = streams.url("/b.mp4"), referer = "http://127.0.0.1/b"), "/b.mp4")

        val a = streams.requests.first { it.path == "/a.mp4" }
        assertEquals(listOf("http://127.0.0.1/a", "http://127.0.0.1", "UA/1"), listOf(a.getHeader("Referer"), a.getHeader("Origin"), a.getHeader("User-Agent")))
        val b = streams.requests.first { it.path == "/b.mp4" }
        assertEquals("http://127.0.0.1/b", b.getHeader("Referer"))
        assertNull(b.getHeader("Origin"))
        // Channel b sets no user agent, so the header must not carry over UA/1 from channel a.
        assertFalse(b.getHeader("User-Agent")!!.startsWith("UA/"))
        player.exoPlayer.release()
        streams.shutdown()
    }
}
