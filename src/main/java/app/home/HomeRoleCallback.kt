package app.home

import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import toast.ToastUtil

/** The HOME role request's answer on the ADB page (kind 1): what it means for this launcher, then the page again. */
class HomeRoleCallback(private val kind: Int, private val activity: SettingsActivity) : (Boolean, Boolean) -> Unit {
    override fun invoke(supported: Boolean, held: Boolean) {
        // The unsupported check comes first, so held is ignored when the role is unsupported.
        val message = when {
            !supported -> R.string.home_role_unsupported
            held -> R.string.home_role_held
            else -> R.string.home_role_not_held
        }
        ToastUtil.show(activity, activity.getString(message), 3500L)
        // Selecting the current index again redraws the same page so it reflects the new role
        // state.
        activity.selectMenu(activity.selectedIndex)
    }
}
