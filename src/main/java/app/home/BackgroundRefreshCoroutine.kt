package app.home

import com.alnotor.launchpadtv.data.repository.suspendBlock
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Fetches the weather of the saved place (none saved: the default one) and applies it on the main thread; without an answer nothing changes. */
class BackgroundRefreshCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: MainActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        // With no saved location all three arguments are null, and fetchWeather receives no place.
        val location = activity.settingsManager.weatherLocation
        // Any Exception from the fetch ends the refresh here, so the screen keeps the weather it
        // already shows.
        val weather = try {
            activity.weatherRepository.fetchWeather(location?.lat, location?.lon, location?.city)
        } catch (e: Exception) {
            return
        }
        // The main-thread step gets the same location read above, null included.
        withContext(Dispatchers.Main, suspendBlock<Any?>(WeatherRefreshCoroutine(activity, location, weather, null)))
    }
}
