package settings

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alnotor.launchpadtv.data.local.SettingsManager
import views.ViewUtils

/** The accent page's panel: its activity, settings and container, and what its tiles are built with. */
class AccentPicker(@JvmField val activity: Activity, val container: ViewGroup) {
    /**
     * Each picker makes its own SettingsManager from the activity.
     */
    @JvmField val settings = SettingsManager(activity)
    /**
     * Inflated from the activity, so tiles take its theme.
     */
    val inflater: LayoutInflater = LayoutInflater.from(activity)

    fun dp(value: Int): Int = ViewUtils.dp(activity, value)
}
