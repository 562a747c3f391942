/*
 * Tests the hero's weather row with its place picker, the lunar calendar dialog and the region's
 * holidays, using HomeScreenTest's start. A MockWebServer takes the place of the geocoding,
 * forecast and holiday hosts. startServer points all three URLs at it, sets the offset to 420
 * minutes and empties HolidayRepository.cache so each test fetches again. today() pins the app
 * clock to noon on a given day, and stopServer clears that pin. The dispatcher answers by path: a
 * search finds one city for one name only, forecasts differ by latitude, and the holiday calendar
 * body is whatever the test puts in holidays.
 */
package com.alnotor.launchpadtv.ui.main

import android.os.SystemClock
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.home.MainActivityAction
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.texts
import com.alnotor.launchpadtv.data.local.WeatherLocation
import com.alnotor.launchpadtv.data.repository.HolidayRepository
import com.alnotor.launchpadtv.ui.ext.TempTrendView
import lunar.NtpTime
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit

/** The hero's weather row with its location picker, the lunar calendar dialog and the region's holidays. */
class WeatherCalendarTest : HomeScreenTest() {
    private val server = MockWebServer()
    /**
     * The body served as the region's holiday calendar; it stays empty unless a test fills it.
     */
    private var holidays = ""
    /**
     * Delay before the answer for latitude 16.46, used to make that forecast arrive after a later
     * one.
     */
    private var hueDelayMs = 0L

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // A search for any name other than Huế gets a body without results, which the app
                // reports as no city found.
                return when (url.encodedPath) {
                    "/v1/search" -> MockResponse().setBody(
                        if (url.queryParameter("name") == "Huế") """{"results":[{"name":"Huế","latitude":16.46,"longitude":107.59,"admin1":"Thừa Thiên Huế","country":"Việt Nam"}]}"""
                        else """{"generationtime_ms":0.5}""",
                    )
                    "/v1/forecast" -> when (url.queryParameter("latitude")) {
                        "16.46" -> MockResponse().setBody(forecast(24.6, 61)).setBodyDelay(hueDelayMs, TimeUnit.MILLISECONDS)
                        "10.82" -> MockResponse().setBody(forecast(31.0, 0))
                        else -> MockResponse().setBody(forecast(20.0, 3))
                    }
                    "/holidays/vi.vietnamese.ics" -> MockResponse().setBody(holidays)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        val base = server.url("/").toString()
        settings.saveSettings(
            settings.loadSettings().copy(
                timeZoneOffsetMinutes = 420, weatherUrl = base, geocodingUrl = base, holidaysUrl = server.url("/holidays").toString(),
            ),
        )
        // The holiday cache is shared across tests, so it is emptied to make each test fetch from
        // this server.
        HolidayRepository.cache.clear()
    }

    @After
    fun stopServer() {
        // Clears the clock pin set by today(), since NtpTime keeps it beyond this test.
        NtpTime.syncedTimeMillis = 0
        server.shutdown()
    }

    /** Today 12/12 at the place, three days before it and four after. */
    private fun forecast(temperature: Double, code: Int): String {
        // Eight days, the 9th to the 16th, put today (the 12th) at index 3.
        val days = (9..16).joinToString(",") { "\"2026-12-$it\"" }
        // Today's daily high is the current temperature + 2, so 24.6 gives 26.6 at index 3, and
        // today's low is 17.
        return """{"current":{"time":"2026-12-12T14:00","temperature_2m":$temperature,"weather_code":$code},
            "daily":{"time":[$days],"weather_code":[0,0,0,$code,1,2,3,61],
            "temperature_2m_max":[20,21,22,${temperature + 2},25,26,27,28],"temperature_2m_min":[14,15,16,17,18,19,20,21]}}"""
    }

    /** The app's clock shows this day, at noon in Việt Nam. */
    private fun today(date: String) {
        // Noon at +07:00 as epoch milliseconds, stored together with the current elapsed time so
        // the clock counts on from that moment.
        NtpTime.syncedTimeMillis = OffsetDateTime.parse("${date}T12:00+07:00").toInstant().toEpochMilli()
        NtpTime.elapsedAtSync = SystemClock.elapsedRealtime()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 200 single settles while the condition is false, then one full settle so the views
        // catch up.
        repeat(200) { if (!condition()) settle(1) }
        settle()
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun search(query: String) {
        // Types into the latest dialog, so a picker must be open.
        val input = ShadowDialog.getLatestDialog().requireViewById<EditText>(R.id.etCity)
        input.setText(query)
        // Fires the search action the way the keyboard would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aCityChosenFromTheSearchIsSavedAndItsWeatherShownAndAnEmptyNameClearsIt() {
        val activity = start().get()
        // No place is saved, so the default location's latitude matches neither branch and gets
        // forecast(20.0, 3).
        waitFor { activity.weatherInfo != null }
        // No place saved yet: the default one's weather, which opens the picker.
        assertEquals("Hà Nội · ${app.getString(R.string.weather_cloudy)}", activity.section(1).text(R.id.weather_city))
        // A click on the hour row opens the place picker.
        activity.section(1).requireViewById<View>(R.id.hourRow).performClick()

        search("zzz")
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.weather_no_city) }
        assertEquals(app.getString(R.string.weather_no_city), ShadowToast.getTextOfLatestToast())

        search("Huế")
        val cities = ShadowDialog.getLatestDialog().requireViewById<LinearLayout>(R.id.llCities)
        waitFor { cities.childCount > 0 }
        // Each result line joins name, admin1 and country with ", ".
        assertEquals(listOf("Huế, Thừa Thiên Huế, Việt Nam"), cities.texts())
        cities.getChildAt(0).performClick()
        // Picking a city closes the picker and saves its coordinates and name.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(WeatherLocation(16.46, 107.59, "Huế"), settings.weatherLocation)

        waitFor { activity.weatherInfo?.city == "Huế" }
        val hero = activity.section(1)
        // The temperature shows whole degrees without the fraction: 24.6 gives 24°.
        assertEquals("24°", hero.text(R.id.weather_temperature))
        // Today's low and high at index 3, 17 and 26.6, shown as 17° / 26°.
        assertEquals("17° / 26°", hero.text(R.id.weather_min_max))
        assertEquals("Huế · ${app.getString(R.string.weather_rain)}", hero.text(R.id.weather_city))
        // The next four days with their highs, and the chart from three days before to four after.
        assertEquals(listOf("25°", "26°", "27°", "28°"), hero.requireViewById<View>(R.id.weather_days).texts().filter { it.endsWith("°") })
        val trend = hero.requireViewById<TempTrendView>(R.id.weather_trend)
        // The chart keeps the exact values, 26.6 included, and marks index 3 as today.
        assertEquals(listOf(20.0, 21.0, 22.0, 26.6, 25.0, 26.0, 27.0, 28.0), trend.primaryValues)
        assertEquals(3, trend.selectedIndex)

        // The picker keeps the last search; an empty name clears the place and opens it again.
        hero.requireViewById<View>(R.id.hourRow).performClick()
        assertEquals("Huế", ShadowDialog.getLatestDialog().requireViewById<EditText>(R.id.etCity).text.toString())
        val picker = ShadowDialog.getLatestDialog()
        // A name that is only a space counts as empty, so it clears the saved place instead of
        // searching.
        search(" ")
        assertNull(settings.weatherLocation)
        assertEquals(app.getString(R.string.weather_location_cleared), ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isShowing)
        // A new picker is showing, in place of the one that closed.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aLateAnswerForAnOldPlaceIsDropped() {
        // The Huế forecast answers 1500 ms late.
        hueDelayMs = 1500
        settings.saveWeatherLocation(WeatherLocation(16.46, 107.59, "Huế"))
        val activity = start().get()
        // The saved place changes after the start; invoking the action then starts a second load,
        // as the wait for two requests shows.
        settings.saveWeatherLocation(WeatherLocation(10.82, 106.63, "Hồ Chí Minh"))
        MainActivityAction(activity, 1).invoke()

        waitFor { server.requestCount >= 2 && activity.weatherInfo != null }
        // Sleeping past the 1500 ms delay lets the late Huế answer arrive; the later place must
        // stay shown.
        Thread.sleep(1800)
        settle()
        assertEquals("Hồ Chí Minh", activity.weatherInfo.city)
        // 31° comes from forecast(31.0, 0), served for latitude 10.82.
        assertEquals("31°", activity.section(1).text(R.id.weather_temperature))
    }

    private fun calendarDialog(activity: MainActivity): List<String> {
        // A click on the date block opens the calendar dialog; its lines are read from the whole
        // window.
        activity.section(1).requireViewById<View>(R.id.hero_date_block).performClick()
        return ShadowDialog.getLatestDialog().window!!.decorView.texts()
    }

    @Test
    fun theLunarDialogShowsTheLunarDateAndFestivalOfTwoDays() {
        settings.saveSettings(settings.loadSettings().copy(region = "VN"))
        // Tết Giáp Thìn: 10 February 2024 was lunar 1/1, a Giáp Thìn day in a Bính Dần month.
        today("2024-02-10")
        var lines = calendarDialog(start().get())
        assertEquals(listOf("Tết Nguyên đán", "1/1"), lines.subList(1, 3))
        for (line in listOf("1/1 năm Giáp Thìn", "Giáp Thìn", "Bính Dần", "10/02 · Tết Nguyên đán", "Hôm nay", "11/02 · Mùng 2 Tết", "Ngày mai", "12/02 · Mùng 3 Tết", "Còn 2 ngày")) {
            // Each line only has to appear somewhere in the dialog, and the line itself is the
            // failure message.
            assertEquals(line, true, line in lines)
        }

        // National Day 2025 fell on lunar 11/7 of Ất Tỵ (after the leap sixth month); Vu lan (15/7) came four days later.
        today("2025-09-02")
        lines = calendarDialog(start().get())
        assertEquals(listOf("Quốc khánh", "11/7"), lines.subList(1, 3))
        for (line in listOf("11/7 năm Ất Tỵ", "02/09 · Quốc khánh", "06/09 · Lễ Vu lan", "Còn 4 ngày")) {
            assertEquals(line, true, line in lines)
        }
    }

    @Test
    fun theRegionsHolidaysAreAmongTheUpcomingEvents() {
        // Three all-day events joined with CRLF, the line break of the iCalendar format.
        holidays = listOf(
            "BEGIN:VCALENDAR",
            "BEGIN:VEVENT", "DTSTART;VALUE=DATE:20261225", "SUMMARY:Lễ Giáng sinh", "END:VEVENT",
            "BEGIN:VEVENT", "DTSTART;VALUE=DATE:20261231", "SUMMARY:Đêm Giao thừa", "END:VEVENT",
            "BEGIN:VEVENT", "DTSTART;VALUE=DATE:20270101", "SUMMARY:Năm mới", "END:VEVENT",
            "END:VCALENDAR",
        ).joinToString("\r\n")
        settings.saveSettings(settings.loadSettings().copy(region = "VN"))
        // Today is the day of the first event.
        today("2026-12-25")
        val activity = start().get()
        // Waits until the holidays for VN have been fetched and cached.
        waitFor { HolidayRepository.cache.containsKey("VN") }

        // The hero's reminder names today's holiday with the word for today.
        assertEquals(app.getString(R.string.reminder_line, "Lễ Giáng sinh", app.getString(R.string.reminder_today)), activity.section(1).text(R.id.hero_reminder))
        // A day with a festival of its own shows the festival.
        val lines = calendarDialog(activity)
        // Only event lines hold " · ". The first two dates show the feed's names; the third shows
        // a name that the feed does not give.
        assertEquals(listOf("25/12 · Lễ Giáng sinh", "31/12 · Đêm Giao thừa", "01/01 · Tết Dương lịch"), lines.filter { " · " in it })
    }
}
