package com.alnotor.launchpadtv.data.repository

import android.content.Context
import com.alnotor.launchpadtv.data.local.AppLocale
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.Http
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.IOException

/**
 * Weather for the chosen place and the city search of the location picker, over the Open-Meteo
 * forecast and geocoding APIs at the addresses held in settings. Calls block: run them off the
 * main thread.
 */
class WeatherRepository(private val context: Context) {
    /** The location picker's last search text. */
    @JvmField
    var query: String = ""

    /**
     * One Gson serves both parsers; it keeps no per-call state.
     */
    private val gson = Gson()

    /**
     * Current weather, the days from today on ([WeatherInfo.daily]) and the same days with the
     * three before them ([WeatherInfo.trend]). No saved place means Hà Nội.
     */
    fun fetchWeather(lat: Double?, lon: Double?, city: String?): WeatherInfo {
        // A null setting falls back to the public address. addPathSegments appends "v1/forecast"
        // after any path the base already has.
        val url = (SettingsManager(context).weatherUrl ?: FORECAST_URL).toHttpUrl().newBuilder()
            .addPathSegments("v1/forecast")
            .addQueryParameter("latitude", (lat ?: DEFAULT_LAT).toString())
            .addQueryParameter("longitude", (lon ?: DEFAULT_LON).toString())
            .addQueryParameter("current", "temperature_2m,weather_code")
            .addQueryParameter("hourly", "precipitation_probability")
            .addQueryParameter("daily", "weather_code,temperature_2m_max,temperature_2m_min")
            .addQueryParameter("timezone", "auto")
            .addQueryParameter("past_days", PAST_DAYS.toString())
            .build()
        val forecast = gson.fromJson(get(url), Forecast::class.java)
        val daily = forecast.daily
        // The four daily lists are read by the same index. Each must be at least as long as time.
        val days = daily.time.indices.map {
            DailyForecast(daily.time[it], daily.weatherCode[it], daily.tempMax[it], daily.tempMin[it])
        }
        // Dates and times are the place's own (timezone=auto), so today is the date of "current".
        val todayIndex = days.indexOfFirst { it.date == forecast.current.time.take(10) }
        return WeatherInfo(
            forecast.current.temperature,
            forecast.current.weatherCode,
            city ?: DEFAULT_CITY,
            days.drop(todayIndex.coerceAtLeast(0)),
            days,
            todayIndex,
            rainWindow(forecast.hourly, forecast.current.time),
        )
    }

    /** Places whose name matches [name], in the app's language; none found gives an empty list. */
    fun searchCities(name: String): List<CityResult> {
        val url = (SettingsManager(context).geocodingUrl ?: GEOCODING_URL).toHttpUrl().newBuilder()
            .addPathSegments("v1/search")
            .addQueryParameter("name", name)
            .addQueryParameter("count", "10")
            .addQueryParameter("language", AppLocale.language(context))
            .addQueryParameter("format", "json")
            .build()
        // A response without "results" gives an empty list. A missing region or country becomes an
        // empty string.
        return gson.fromJson(get(url), Places::class.java).results.orEmpty().map {
            CityResult(it.name, it.admin1 ?: "", it.country ?: "", it.latitude, it.longitude)
        }
    }

    /**
     * Any non-2xx status throws IOException. use closes the response on every path.
     */
    private fun get(url: HttpUrl): String =
        Http.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body!!.string()
        }

    /**
     * The first run of hours within the next [RAIN_HOURS] whose rain chance reaches
     * [RAIN_PERCENT], as "15:00–18:00"; null when none.
     */
    private fun rainWindow(hourly: Hourly?, now: String): String? {
        if (hourly == null) return null
        // ISO times sort as text, so comparing the "yyyy-MM-ddTHH" prefix finds the current hour
        // or the first one after it.
        val from = hourly.time.indexOfFirst { it >= now.take(13) }
        if (from < 0) return null
        // The window stops after 12 hours or at the end of the data, whichever comes first.
        val hours = (from until minOf(from + RAIN_HOURS, hourly.time.size))
            .filter { (hourly.precipitationProbability[it] ?: 0) >= RAIN_PERCENT }
        if (hours.isEmpty()) return null
        // hours is ascending because it filters an ascending range.
        var last = hours.first()
        // Only the run of consecutive hours starting at the first match is kept; a later separate
        // run is ignored.
        while (last + 1 in hours) last++
        val end = (hourly.time[last].substring(11, 13).toInt() + 1) % 24
        return "${hourly.time[hours.first()].substring(11, 16)}–${end.toString().padStart(2, '0')}:00"
    }

    private class Forecast(val current: Current, val daily: Daily, val hourly: Hourly?)

    private class Current(
        val time: String,
        @SerializedName("temperature_2m") val temperature: Double,
        @SerializedName("weather_code") val weatherCode: Int,
    )

    private class Daily(
        val time: List<String>,
        @SerializedName("weather_code") val weatherCode: List<Int>,
        @SerializedName("temperature_2m_max") val tempMax: List<Double>,
        @SerializedName("temperature_2m_min") val tempMin: List<Double>,
    )

    private class Hourly(
        val time: List<String>,
        @SerializedName("precipitation_probability") val precipitationProbability: List<Int?>,
    )

    private class Places(val results: List<Place>?)

    private class Place(
        val name: String,
        val admin1: String?,
        val country: String?,
        val latitude: Double,
        val longitude: Double,
    )

    companion object {
        const val FORECAST_URL = "https://api.open-meteo.com"
        const val GEOCODING_URL = "https://geocoding-api.open-meteo.com"
        /**
         * Coordinates used together with DEFAULT_CITY when no place is saved.
         */
        private const val DEFAULT_LAT = 21.0285
        private const val DEFAULT_LON = 105.8542
        private const val DEFAULT_CITY = "Hà Nội"
        private const val PAST_DAYS = 3
        private const val RAIN_HOURS = 12
        private const val RAIN_PERCENT = 50
    }
}
