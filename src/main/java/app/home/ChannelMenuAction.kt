package app.home

import android.app.Dialog
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.ui.main.MainActivity
import toast.ToastUtil

/**
 * The channel menu's entries, by kind: 0 add or remove the favourite, 1 select the channel for
 * moving, 2 watch it (in the scope the menu was opened from). Each closes the menu first.
 */
class ChannelMenuAction(
    private val dialog: Dialog,
    private val activity: MainActivity,
    private val channel: IptvChannel,
    private val scope: String?,
    private val kind: Int,
) : () -> Unit {
    /**
     * This constructor passes a null scope.
     */
    constructor(dialog: Dialog, activity: MainActivity, channel: IptvChannel, kind: Int) :
        this(dialog, activity, channel, null, kind)

    override fun invoke() {
        dialog.dismiss()
        when (kind) {
            0 -> {
                val repository = activity.iptvRepository
                // The toggle returns the new favourite state. It is copied into every channel with
                // the same stream URL, and the list is then re-sorted.
                val favorite = repository.settings.toggleFavoriteChannel(channel.streamUrl)
                activity.iptvChannels = repository.sortChannels((activity.iptvChannels as List<IptvChannel>).map {
                    if (it.streamUrl == channel.streamUrl) it.copy(isFavorite = favorite) else it
                })
                // The home list is rebuilt so the new order shows. News and quick-access apps are
                // passed in unchanged.
                activity.buildHomeList(activity.newsItems, activity.quickAccessApps)
                val message = if (favorite) R.string.channels_favorite_added else R.string.channels_favorite_removed
                ToastUtil.show(activity, activity.getString(message, channel.name), 1900L)
            }
            1 -> {
                activity.selectedChannel = channel
                ToastUtil.show(activity, activity.getString(R.string.selected_app_toast, channel.name), 1900L)
                // Posted to run after the current event, once the rebuilt row can hold the card.
                activity.homeList.post(ChannelFocusRunnable(activity, channel, true))
            }
            else -> activity.playChannel(channel, scope)
        }
    }
}
