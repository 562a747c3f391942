package com.alnotor.launchpadtv.ui.player

import android.content.Context
import android.os.Looper
import com.alnotor.launchpadtv.data.local.SettingsManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The player tests' server on 127.0.0.1: playlist code AAA with four channels, and a 3 s tone
 * (PCM in an MP4/QuickTime file, which ExoPlayer plays under Robolectric without a decoder) for
 * every .mp4 path but /dead.mp4, which answers 404.
 */
class StreamServer(private val context: Context) {
    private val server = MockWebServer()
    /**
     * Loaded once per server. The `!!` fails construction at once if the resource is missing from
     * the test classpath.
     */
    private val tone = javaClass.getResourceAsStream("/media/tone.mp4")!!.readBytes()
    /**
     * The dispatcher appends from MockWebServer's own threads while the test thread reads, so the
     * list has to be safe to use across threads.
     */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    fun url(path: String) = server.url(path).toString()

    private fun playlist() = """
        #EXTM3U
        #EXTINF:-1 group-title="Music",Tone
        ${url("/tone.mp4")}
        #EXTINF:-1 group-title="News",Tone 2
        ${url("/tone2.mp4")}
        #EXTINF:-1 group-title="Music",Tone 3
        #EXTVLCOPT:http-referrer=http://127.0.0.1/portal
        #EXTVLCOPT:http-user-agent=LaunchpadTest/1.0
        ${url("/tone3.mp4")}
        #EXTINF:-1 group-title="Music",Dead
        ${url("/dead.mp4")}
    """.trimIndent()

    fun start(): StreamServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // The path includes any query string, so the code route uses `startsWith` and the
                // other routes compare whole paths.
                val path = request.path!!
                return when {
                    path.startsWith("/code/AAA") -> MockResponse().setBody("""{"type":"iptv","name":"Test","url":"${url("/list")}"}""")
                    path == "/list" -> MockResponse().setBody(playlist())
                    path.endsWith(".mp4") && path != "/dead.mp4" -> MockResponse().setBody(Buffer().write(tone))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Settings are saved only after `start()`, so `url("/")` names the port the server is
        // really bound to.
        server.start()
        val settings = SettingsManager(context)
        settings.saveSettings(settings.loadSettings().copy(serverUrl = url("/"), iptvCodes = listOf("AAA")))
        return this
    }

    fun shutdown() = server.shutdown()

    companion object {
        /** Runs the main looper with the simulated clock in step with real time, so the player's threads get on too, until [done] or [maxMs]. */
        fun settle(maxMs: Long = 10_000, done: () -> Boolean) {
            // The loop sleeps 10 ms of real time and then advances the looper by 10 ms, so the
            // simulated clock never runs ahead of real time. `done` is checked before each step,
            // and the loop gives up after `maxMs` of wall time.
            val end = System.currentTimeMillis() + maxMs
            while (!done() && System.currentTimeMillis() < end) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            }
        }
    }
}
