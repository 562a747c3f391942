/*
 * Tests HolidayRepository.load against a MockWebServer set as holidaysUrl, which serves an
 * iCalendar body with CRLF line ends. The shared static cache is cleared before each test, so
 * entries from one test cannot hide requests in another. Checks parsing of events into Holiday
 * values, the per-region file path and caching by region. Failures and unknown regions must give
 * empty lists and cache nothing.
 */
package com.alnotor.launchpadtv.data.repository

import com.alnotor.launchpadtv.data.local.SettingsManager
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

@RunWith(RobolectricTestRunner::class)
class HolidayRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    /**
     * The first summary continues on a line indented by spaces and must unfold into one summary.
     * The second summary has a LANGUAGE parameter and an escaped comma.
     */
    private val calendar = listOf(
        "BEGIN:VCALENDAR", "X-WR-CALNAME:Ngày lễ ở Việt Nam",
        "BEGIN:VEVENT", "DTSTART;VALUE=DATE:20270206", "DTEND;VALUE=DATE:20270207",
        "DTSTAMP:20261201T000000Z", "SUMMARY:Tết Nguyên", "  Đán", "END:VEVENT",
        "BEGIN:VEVENT", "DTSTART;VALUE=DATE:20261225", "SUMMARY;LANGUAGE=vi:Giáng sinh\\, lễ", "END:VEVENT",
        "END:VCALENDAR",
    ).joinToString("\r\n")

    @Before
    fun pointSettingsAtServer() {
        HolidayRepository.cache.clear()
        server.start()
        val settings = SettingsManager(context)
        settings.saveSettings(settings.loadSettings().copy(holidaysUrl = server.url("/holidays").toString()))
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun regionCalendarParsesIntoHolidaysCachedPerRegion() {
        server.enqueue(MockResponse().setBody(calendar))
        // Holiday takes day, month and year from DTSTART, so 20270206 becomes 6, 2, 2027; DTEND,
        // DTSTAMP and the calendar name play no part.
        val expected = listOf(Holiday(6, 2, 2027, "Tết Nguyên Đán"), Holiday(25, 12, 2026, "Giáng sinh, lễ"))

        assertEquals(expected, HolidayRepository(context).load("VN"))
        // Region VN maps to the path /holidays/vi.vietnamese.ics.
        assertEquals("/holidays/vi.vietnamese.ics", server.takeRequest().path)
        // A second repository finds the region in the shared cache and asks nothing.
        assertEquals(expected, HolidayRepository(context).load("VN"))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun failedFetchAndUnknownRegionGiveNoneAndCacheNothing() {
        server.enqueue(MockResponse().setResponseCode(404))

        // US is requested and gets a 404: the result is empty and no cache entry is made.
        assertTrue(HolidayRepository(context).load("US").isEmpty())
        assertFalse(HolidayRepository.cache.containsKey("US"))
        // ZZ sends no request at all, since the request count stays at one.
        assertTrue(HolidayRepository(context).load("ZZ").isEmpty())
        assertEquals(1, server.requestCount)
    }
}
