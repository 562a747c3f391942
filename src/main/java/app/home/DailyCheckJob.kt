package app.home

import com.alnotor.launchpadtv.data.repository.LaunchFlags
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The home screen's daily job (TaskRunner kind 26, reposted every 24 hours): the startup checks
 * again, the update and the notices, as the home screen stays up for days.
 */
class DailyCheckJob(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: MainActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        // The whole daily run is LaunchFlags.start. This class adds no scheduling of its own.
        LaunchFlags.start(activity)
    }
}
