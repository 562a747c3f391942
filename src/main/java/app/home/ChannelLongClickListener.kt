package app.home

import android.view.View
import channellist.ChannelItem
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity
import toast.ToastUtil

/**
 * Listener de clic long partagé.
 *
 * - toute valeur : chaîne de [ChannelListActivity] → bascule le favori puis reconstruit la liste.
 */
class ChannelLongClickListener(
    private val target: Any, private val kind: Int, private val payload: Any,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean = when (kind) {
        else -> {
            val activity = target as ChannelListActivity
            val channel = payload as IptvChannel
            // The returned value is the new favorite state, so the copied channel and the toast
            // both reflect what was stored.
            val isFavorite = activity.repository.settings.toggleFavoriteChannel(channel.streamUrl)
            // Channels are matched by stream URL, not id, and the whole list is passed back
            // through sortChannels after the flag changes.
            activity.allChannels = activity.repository.sortChannels(
                activity.allChannels.map {
                    if (it.streamUrl == channel.streamUrl) it.copy(isFavorite = isFavorite) else it
                }
            )
            val message = activity.getString(
                if (isFavorite) R.string.channels_favorite_added else R.string.channels_favorite_removed,
                channel.name
            )
            ToastUtil.show(activity, message, 1900L)
            // Position de la chaîne avant reconstruction, pour y remettre le focus ensuite.
            val index = activity.rows.indexOfFirst {
                it is ChannelItem && it.channel.streamUrl == channel.streamUrl
            }
            // The index is taken before the rebuild. It is -1 if the channel had no row, and it is
            // passed to scrollToChannel unchanged.
            activity.rebuildRows()
            activity.scrollToChannel(index)
            true
        }
    }

}
