package app.home

import com.alnotor.launchpadtv.data.repository.LoadAppsCoroutine
import com.alnotor.launchpadtv.data.repository.suspendBlock
import com.alnotor.launchpadtv.domain.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Lists the launchable apps off the main thread and publishes them in the view model's apps. */
class AppsLoadCoroutine(
    private val viewModel: LaunchpadViewModel,
    private val includeSystemApps: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The continuation argument is ignored; this constructor only forwards the view model and the
     * flag.
     */
    constructor(viewModel: LaunchpadViewModel, includeSystemApps: Boolean, continuation: Continuation<*>?) :
        this(viewModel, includeSystemApps)

    /**
     * The repository read runs on the IO dispatcher; withContext then resumes in the caller's
     * context, so mutableApps is set from there.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val apps = withContext(Dispatchers.IO, suspendBlock<List<AppInfo>>(LoadAppsCoroutine(viewModel.repository, includeSystemApps, null)))
        viewModel.mutableApps.value = apps
    }
}
