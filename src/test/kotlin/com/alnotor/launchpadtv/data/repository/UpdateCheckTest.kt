/*
 * Runs checkUpdate against a MockWebServer that answers every HEAD with a Content-Length header
 * and every other request with a version manifest. The versionUrl setting is pointed at that
 * server. Each test changes the served versionCode or headLength between checks. It then reads the
 * logged requests and the broken version that SettingsManager keeps. Every check builds a fresh
 * UpdateRepository, so only what was saved in settings carries from one check to the next.
 */
package com.alnotor.launchpadtv.data.repository

import com.alnotor.launchpadtv.data.local.SettingsManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(context)
    private val server = MockWebServer()
    /**
     * Served as the manifest's versionCode; the tests treat 2 as newer than the installed app and
     * 1 as not newer.
     */
    private var versionCode = 2
    /**
     * Matches the manifest's sizeBytes of 2541; any other value makes the HEAD answer a size
     * mismatch.
     */
    private var headLength = 2541
    private val requests = mutableListOf<String>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Logged as "METHOD path" so the tests can assert exactly which calls a check
                // made, and in what order.
                requests += "${request.method} ${request.path}"
                return if (request.method == "HEAD") {
                    MockResponse().setHeader("Content-Length", headLength)
                } else {
                    MockResponse().setBody(
                        """{"versionCode":$versionCode,"apkUrl":"${server.url("/lp.apk")}","sha256":"${"ab".repeat(32)}","sizeBytes":2541}""",
                    )
                }
            }
        }
        server.start()
        // The test-mode manifest is read from the sibling path /update/version-test.json, as the
        // third test asserts.
        settings.saveSettings(settings.loadSettings().copy(versionUrl = server.url("/update/version.json").toString()))
    }

    @After
    fun stop() = server.shutdown()

    private fun check() = runBlocking { checkUpdate(UpdateRepository(context)) }

    @Test
    fun anOlderOrSameVersionGivesNothing() {
        versionCode = 1
        assertNull(check())
        // A version that is not newer ends the check after the manifest, with no HEAD on the APK.
        assertEquals(listOf("GET /update/version.json"), requests)
    }

    @Test
    fun aSizeMismatchOnHeadMarksTheVersionBrokenAndItIsSkippedAfter() {
        assertEquals(2, check()!!.versionCode)
        headLength = 9999
        assertNull(check())
        // The mismatching HEAD saved version 2 as broken rather than returning it.
        assertEquals(2, settings.brokenUpdateVersion)
        requests.clear()
        headLength = 2541
        assertNull(check())
        // Once 2 is broken, even a matching size is never checked again: no HEAD is sent.
        assertEquals(listOf("GET /update/version.json"), requests)
    }

    @Test
    fun testModeReadsTheTestManifestAndKeepsItsOwnBrokenVersion() {
        settings.saveUpdateTestMode(true)
        headLength = 9999
        assertNull(check())
        assertEquals(listOf("GET /update/version-test.json", "HEAD /lp.apk"), requests)
        assertEquals(2, settings.brokenUpdateVersion)
        settings.saveUpdateTestMode(false)
        // Test mode keeps its broken version apart, so leaving test mode shows none.
        assertNull(settings.brokenUpdateVersion)
    }
}
