/*
 * Runs a city search as a coroutine body. It stores the query on the repository, calls
 * searchCities, and then switches to the main dispatcher to hand the cities to CityListJob.
 * CityListJob also gets the display callback, the settings, the repository and the completion
 * callback. Any exception from the search is logged and becomes an empty list, so CityListJob
 * still runs and onDone still reaches it.
 */
package app.home

import android.util.Log
import base.BaseActivity
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.repository.WeatherRepository
import com.alnotor.launchpadtv.data.repository.suspendBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The location picker's city search: keeps the query, asks the geocoding service, then lists the
 * cities on the main thread (CityListJob); a failed search finds none.
 */
class LocationSearchTask(
    private val repository: WeatherRepository,
    private val query: String,
    private val host: BaseActivity,
    private val show: Function1<Any?, Any?>,
    private val settings: SettingsManager,
    private val onDone: Function0<Any?>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The extra Continuation argument is ignored, so callers that pass one build the same task.
     */
    constructor(
        repository: WeatherRepository, query: String, host: BaseActivity, show: Function1<Any?, Any?>,
        settings: SettingsManager, onDone: Function0<Any?>, continuation: Continuation<*>?,
    ) : this(repository, query, host, show, settings, onDone)

    override suspend fun invoke(scope: CoroutineScope) {
        repository.query = query
        val cities = try {
            repository.searchCities(query)
        } catch (e: Exception) {
            Log.w("Weather", "không tìm được thành phố \"$query\"", e)
            emptyList()
        }
        withContext(Dispatchers.Main, suspendBlock<Any?>(CityListJob(cities, host, show, settings, repository, onDone, null)))
    }
}
