/*
 * Fetches weather for the saved location and applies it on the main thread: load asks the
 * repository for it, then loadWeatherDetails stores it on the activity and calls the callback
 * passed in as scope.
 */
package app.home

import android.content.Context
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.repository.WeatherRepository
import com.alnotor.launchpadtv.data.repository.WeatherInfo
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeatherLoader(
    private val activity: Context,
    private val repository: WeatherRepository,
    private val scope: () -> Unit
) {

    suspend fun load() {
        val loc = SettingsManager(activity).weatherLocation
        // With no saved location, lat, lon and city are all passed as null.
        val weatherInfo = repository.fetchWeather(loc?.lat, loc?.lon, loc?.city)
        withContext(Dispatchers.Main) {
            loadWeatherDetails(weatherInfo, activity, repository, scope)
        }
    }
}

/** Shows [weather] on the home screen when [context] is it, then calls [done]. */
private fun loadWeatherDetails(weather: WeatherInfo, context: Context, repository: WeatherRepository, done: () -> Unit) {
    if (context is MainActivity) {
        context.weatherInfo = weather
        // The list is rebuilt only while the apps tab is selected; otherwise just the stored value
        // changes.
        if (context.appsTabSelected) context.buildHomeList(context.newsItems, context.quickAccessApps)
    }
    // This runs even when the context is not a MainActivity.
    done()
}
