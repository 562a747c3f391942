package apps

import com.alnotor.launchpadtv.domain.model.AppInfo

/** An installed app as the store screen lists it, with the label it shows. */
data class InstalledApp(@JvmField val info: AppInfo, @JvmField val label: String)
