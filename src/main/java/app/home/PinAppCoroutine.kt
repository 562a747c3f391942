package app.home

import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.domain.model.AppInfo
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtil
import kotlin.coroutines.Continuation

/** Adds an app at the end of quick access: saved, shown in the row, and told in a toast. */
class PinAppCoroutine(private val activity: MainActivity, private val app: AppInfo) : suspend (CoroutineScope) -> Unit {
    constructor(activity: MainActivity, app: AppInfo, continuation: Continuation<*>?) : this(activity, app)

    override suspend fun invoke(scope: CoroutineScope) {
        val settings = activity.settingsManager
        // List plus element always appends, so pinning an app that is already present adds a
        // second entry for it.
        settings.saveQuickAccessApps(settings.quickAccessApps + app.packageName)
        // The row is rebuilt from the list read back after saving.
        activity.loadAppInfos(settings.quickAccessApps)
        activity.updateBackgroundVisibility(activity.appsTabSelected)
        ToastUtil.show(activity, activity.getString(R.string.quick_access_add_success, app.name), 1900L)
    }
}
