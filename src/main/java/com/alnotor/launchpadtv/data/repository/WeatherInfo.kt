/*
 * Holds current weather with daily forecasts and an optional trend and rain window, and builds a
 * one-line header from an icon picked by weather code.
 */
package com.alnotor.launchpadtv.data.repository

data class WeatherInfo(
    val temperature: Double,
    val weatherCode: Int,
    val city: String,
    val daily: List<DailyForecast>,
    val trend: List<DailyForecast> = emptyList(),
    val trendTodayIndex: Int = 0,
    val rainWindow: String? = null,
) {
    /**
     * The header is the icon, then the temperature truncated by toInt (28.7 becomes 28°C), then "
     * · city" only when city is non-empty.
     */
    fun getHeaderText(): String = buildString {
        append(weatherIcon(weatherCode))
        append(" ${temperature.toInt()}°C")
        if (city.isNotEmpty()) append(" · $city")
    }

    /**
     * Codes outside every listed value or range, such as 4 or 100, fall through to the else icon.
     */
    companion object {
        // Biểu tượng theo mã thời tiết.
        fun weatherIcon(weatherCode: Int): String =
            when (weatherCode) {
                0 -> "\u2600\ufe0f"
                1, 2 -> "\u26c5"
                3 -> "\u2601\ufe0f"
                45, 48 -> "\ud83c\udf2b\ufe0f"
                in 51..57 -> "\ud83c\udf26\ufe0f"
                in 61..67, in 80..82 -> "\ud83c\udf27\ufe0f"
                in 71..77, 85, 86 -> "\u2744\ufe0f"
                in 95..99 -> "\u26c8\ufe0f"
                else -> "\ud83c\udf24\ufe0f"
            }
    }
}
