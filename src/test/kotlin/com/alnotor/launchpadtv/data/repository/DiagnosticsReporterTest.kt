/*
 * Tests DiagnosticsReporter.submitReport against a MockWebServer set as the report URL. sentLog
 * checks that each report is a JSON POST with source launchpadtv and returns its log text. The
 * tests then search that text for section headings and masked values. One test fills settings with
 * secret-shaped values. The other records a crash through CrashLog and expects its message masked.
 */
package com.alnotor.launchpadtv.data.repository

import com.alnotor.launchpadtv.data.local.CrashLog
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DiagnosticsReporterTest {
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

    private fun sentLog(): String {
        // The !! fails the test if nothing is posted within 10 s.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"))
        val payload = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        assertEquals("launchpadtv", payload["source"].asString)
        return payload["log"].asString
    }

    @Test
    fun reportIsPostedWithSecretsMasked() {
        // Secret-shaped values are built at run time: a session parameter in the server URL query,
        // a prefixed token among the IPTV codes, and a digits-colon-key value as an RSS code.
        val session = "lp_session=S3cr3tS3ss10n"
        val token = "ghp_" + "a1B2c3D4e5".repeat(3)
        val botKey = "123456789:" + "AbCdEfGhIj".repeat(4)
        settings.saveSettings(
            settings.loadSettings().copy(
                serverUrl = "http://127.0.0.1:9/api?$session",
                iptvCodes = listOf("VTV", token),
                rssCodes = listOf(botKey),
                language = "vi",
                overscanPercent = 3,
            ),
        )
        server.enqueue(MockResponse())

        runBlocking { DiagnosticsReporter(context).submitReport() }

        val log = sentLog()
        assertTrue(log.startsWith("=== Báo cáo chẩn đoán LaunchPadTV ===\nApp: "))
        // Only the query after ? becomes ***, while host and path stay. In the code lists the
        // plain code VTV is kept and the secret-shaped ones are masked.
        assertTrue(log.contains("Máy chủ: http://127.0.0.1:9/api?***\n"))
        assertTrue(log.contains("Mã IPTV (2): VTV, ***\n"))
        assertTrue(log.contains("Mã RSS (1): ***\n"))
        // Language vi with no region set shows as vi/?.
        assertTrue(log.contains("Ngôn ngữ/khu vực: vi/?\nOverscan: 3%\n"))
        assertTrue(log.contains("=== Màn hình chủ ===\n"))
        // No raw secret string may appear anywhere in the log.
        listOf(session, token, botKey).forEach { assertFalse(it, log.contains(it)) }
        // The host has no logcat program: the report still goes out, saying so.
        assertTrue(log.contains("=== Logcat ===\nlogcat unavailable: IOException: "))
    }

    @Test
    fun lastCrashIsRecordedAndSentMasked() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // A no-op default handler keeps the thrown exception from failing the run; finally
        // restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        try {
            // CrashLog is installed after the no-op handler so it records the crash on the new
            // thread; join waits for that thread to end.
            CrashLog.install(context)
            Thread { throw IllegalStateException("Authorization: Bearer abc.def") }.apply { start(); join() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        server.enqueue(MockResponse())

        runBlocking { DiagnosticsReporter(context).submitReport() }

        val log = sentLog()
        assertTrue(log.contains("=== Sự cố lần gần nhất ===\n"))
        // The exception class stays while its message, an Authorization header value, is masked.
        assertTrue(log.contains("java.lang.IllegalStateException: ***"))
        assertFalse(log.contains("abc.def"))
    }
}
