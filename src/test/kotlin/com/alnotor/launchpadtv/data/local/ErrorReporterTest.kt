/*
 * Tests ErrorReporter against a MockWebServer set as the report URL. Repeated failures of a named
 * step send a report on the fifth and reset only that step's count. A failed send keeps the count,
 * and safe-mode starts are reported once per episode. Sends run off the calling thread, so
 * takeRequest waits and await polls settings for up to 10 s.
 */
package com.alnotor.launchpadtv.data.local

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ErrorReporterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(context)
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        settings.saveReportUrl(server.url("/report").toString())
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Blocks up to 10 s for the next request; null means none came.
     */
    private fun sent() = server.takeRequest(10, TimeUnit.SECONDS)

    /**
     * Waits a full second and expects no request; only this timing tells a send that never happens
     * from a slow one.
     */
    private fun nothingSent() = assertNull(server.takeRequest(1, TimeUnit.SECONDS))

    // The send runs in the background; its bookkeeping follows the server's answer.
    private fun await(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Per-step failure counts kept in settings, or an empty map when none are stored.
     */
    private fun failures() = settings.loadSettings().repeatedErrorCounts.orEmpty()

    @Test
    fun fifthFailureOfAStepSendsAndResetsItsCount() {
        server.enqueue(MockResponse())
        repeat(4) { ErrorReporter.reportRepeated(context, "news") }
        // The single weather failure is counted apart from news and must survive news being reset.
        ErrorReporter.reportRepeated(context, "weather")
        nothingSent()

        ErrorReporter.reportRepeated(context, "news")

        assertNotNull(sent())
        await { "news" !in failures() }
        assertEquals(mapOf("weather" to 1), failures())
    }

    @Test
    fun failedSendKeepsTheCountSoTheNextFailureSendsAgain() {
        // The first send gets 503, so the count is kept; the sixth failure then sends again, and
        // the 200 answer clears the count.
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse())
        repeat(5) { ErrorReporter.reportRepeated(context, "iptv") }
        assertNotNull(sent())

        ErrorReporter.reportRepeated(context, "iptv")

        assertNotNull(sent())
        await { failures().isEmpty() }
    }

    // As MainActivity.onCreate does on each start.
    private fun launch() {
        SafeMode.noteLaunch(context)
        SafeMode.scheduleHealthyMark(context)
        ErrorReporter.reportSafeModeIfNeeded(context)
    }

    @Test
    fun safeModeIsReportedOncePerEpisode() {
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())
        // Two starts without a healthy mark are not enough; the third enters safe mode and sends
        // one report.
        repeat(2) { launch() }
        nothingSent()

        launch()
        assertNotNull(sent())
        await { settings.safeModeReported() }
        launch()
        nothingSent()

        // The app runs stably for 30 s: the episode ends; three failed starts begin the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        repeat(3) { launch() }
        assertNotNull(sent())
        assertEquals(2, server.requestCount)
    }
}
