/*
 * Drives IptvDiagnosticsActivity against the StreamServer playlist. Each test builds the activity
 * from intent extras (a group or a channel name, plus timeoutMs or holdMs) and waits until the
 * status text contains "Xong". It then checks that text line by line: a header, one numbered line
 * per probed channel, and a closing tally.
 */
package com.alnotor.launchpadtv.ui.player

import android.content.Intent
import com.alnotor.launchpadtv.ui.player.StreamServer.Companion.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IptvDiagnosticsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server starts while the test instance is built, so its playlist code and server URL are
     * already saved in settings before any activity is created.
     */
    private val streams = StreamServer(app).start()

    @After
    fun stop() = streams.shutdown()

    private fun run(intent: Intent): List<String> {
        val activity = Robolectric.buildActivity(IptvDiagnosticsActivity::class.java, intent).setup().get()
        // Allows up to 20 s of real time for the probes to fetch over the local server. If "Xong"
        // never appears, the lines are returned as they stand and the asserts fail.
        settle(20_000) { activity.status.text.contains("Xong") }
        return activity.status.text.lines()
    }

    @Test
    fun probesTheGroupsChannelsAndShowsTheReport() {
        val lines = run(Intent(app, IptvDiagnosticsActivity::class.java).putExtra("group", "Music").putExtra("timeoutMs", 5000))

        assertEquals("Chẩn đoán 3 kênh", lines[0])
        assertTrue(lines[1], lines[1].startsWith("1. Tone: OK ("))
        assertTrue(lines[2], lines[2].startsWith("2. Tone 3: OK ("))
        // Dead is the only .mp4 path the server answers with 404, hence the HTTP status error code
        // on its line.
        assertTrue(lines[3], lines[3].startsWith("3. Dead: LỖI (") && "ERROR_CODE_IO_BAD_HTTP_STATUS" in lines[3])
        assertEquals("Xong: OK=2, LỖI=1", lines[4])
    }

    @Test
    fun aHeldProbeReportsAStreamThatStopsWithinTheHold() {
        // The 3 s tone plays out within a second under Robolectric's audio track.
        val lines = run(Intent(app, IptvDiagnosticsActivity::class.java).putExtra("name", "tone 2").putExtra("holdMs", 2000))

        assertTrue(lines[1], lines[1].startsWith("1. Tone 2: ĐỨT GIỮA CHỪNG (") && "sau 2000ms: trạng thái ENDED" in lines[1])
        assertEquals("Xong: ĐỨT GIỮA CHỪNG=1", lines[2])
    }
}
