package com.alnotor.launchpadtv.data.local

/** The place the weather is shown for, as the user picked it. */
data class WeatherLocation(val lat: Double, val lon: Double, val city: String)
