/*
 * Runs WeatherRepository against one MockWebServer that stands in for both the forecast and the
 * geocoding service. Both base URLs in settings are set to the server root. The requests are told
 * apart by their paths, /v1/forecast and /v1/search. Queued answers are served in order, and
 * takeRequest reads the first recorded request back to check the query parameters that were sent.
 */
package com.alnotor.launchpadtv.data.repository

import com.alnotor.launchpadtv.data.local.SettingsManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WeatherRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val repository = WeatherRepository(context)

    @Before
    fun pointSettingsAtServer() {
        server.start()
        val settings = SettingsManager(context)
        val base = server.url("/").toString()
        // One base for both services; the repository appends the /v1/forecast and /v1/search paths
        // itself.
        settings.saveSettings(settings.loadSettings().copy(weatherUrl = base, geocodingUrl = base))
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun forecastBecomesWeatherInfoWithTrendAndRainWindow() {
        // Eight hourly stamps, 12:00 to 19:00, one for each of the eight precipitation_probability
        // values below.
        val hours = (12..19).joinToString(",") { "\"2026-12-12T$it:00\"" }
        server.enqueue(MockResponse().setBody("""{
            "current":{"time":"2026-12-12T14:15","interval":900,"temperature_2m":20.6,"weather_code":80},
            "hourly":{"time":[$hours],"precipitation_probability":[90,90,20,30,60,70,null,80]},
            "daily":{"time":["2026-12-10","2026-12-11","2026-12-12","2026-12-13","2026-12-14"],
              "weather_code":[3,61,80,0,2],"temperature_2m_max":[21.4,19.8,22.1,23.0,24.2],
              "temperature_2m_min":[15.2,14.9,16.1,15.4,16.7]}}"""))

        // The name passed in is carried into WeatherInfo unchanged.
        val info = repository.fetchWeather(21.03, 105.85, "Hà Nội")

        // Days before the current time's date, 2026-12-12, go only into the full list, not the
        // list from today.
        val past = listOf(DailyForecast("2026-12-10", 3, 21.4, 15.2), DailyForecast("2026-12-11", 61, 19.8, 14.9))
        val fromToday = listOf(
            DailyForecast("2026-12-12", 80, 22.1, 16.1),
            DailyForecast("2026-12-13", 0, 23.0, 15.4),
            DailyForecast("2026-12-14", 2, 24.2, 16.7),
        )
        // Today is the current time's date; rain already past (12–13 h) and after a dry hour is not counted.
        assertEquals(WeatherInfo(20.6, 80, "Hà Nội", fromToday, past + fromToday, 2, "16:00–18:00"), info)
        val url = server.takeRequest().requestUrl!!
        assertEquals("/v1/forecast", url.encodedPath)
        // past_days is sent as 3 even though the answer here holds only two earlier days.
        assertEquals(listOf("21.03", "105.85", "3"), listOf("latitude", "longitude", "past_days").map { url.queryParameter(it) })
    }

    @Test
    fun citySearchGivesSectionsAndNothingForAnEmptyAnswer() {
        server.enqueue(MockResponse().setBody("""{"results":[
            {"id":1581130,"name":"Hà Nội","latitude":21.0245,"longitude":105.84117,"country_code":"VN","admin1":"Hà Nội","country":"Việt Nam"},
            {"id":1,"name":"Hanoi","latitude":1.5,"longitude":2.5}],"generationtime_ms":0.9}"""))
        // An answer with no "results" key must give an empty list, not an error.
        server.enqueue(MockResponse().setBody("""{"generationtime_ms":0.5}"""))

        assertEquals(
            listOf(CityResult("Hà Nội", "Hà Nội", "Việt Nam", 21.0245, 105.84117), CityResult("Hanoi", "", "", 1.5, 2.5)),
            repository.searchCities("ha noi"),
        )
        assertTrue(repository.searchCities("zzzz").isEmpty())
        // The first recorded request is the "ha noi" search, since requests are taken in arrival
        // order.
        val url = server.takeRequest().requestUrl!!
        assertEquals("/v1/search", url.encodedPath)
        // The app language (unset = Vietnamese) names the places.
        assertEquals(listOf("ha noi", "vi"), listOf("name", "language").map { url.queryParameter(it) })
    }
}
