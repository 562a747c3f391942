/*
 * Holds one day's weather code with its maximum and minimum temperatures.
 */
package com.alnotor.launchpadtv.data.repository

data class DailyForecast(val date: String, val weatherCode: Int, val tempMax: Double, val tempMin: Double)
