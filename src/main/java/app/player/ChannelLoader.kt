package app.player

import android.util.Log
import android.view.View
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.repository.RssFeedParser
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtil

/**
 * Loads the player's channels: the channel of the extras (by stream URL, else by name; one not
 * in the list goes first), the channels of its scope for zapping and the favourites; then plays
 * it once the player exists (otherwise onStart does).
 */
class ChannelLoader(private val activity: PlayerActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = activity.iptvRepository
        // A failed fetch is logged and treated as an empty list, so a stream URL from the extras
        // can still be played on its own.
        var channels = try {
            repository.fetchChannels(false)
        } catch (e: Exception) {
            Log.w("Player", "không tải được danh sách kênh", e)
            emptyList()
        }
        var index = channels.indexOfFirst { it.streamUrl == activity.streamUrl }
        // The URL match is tried first; the name is used only when no channel has that URL.
        if (index < 0) index = channels.indexOfFirst { it.name == activity.channelName }
        val url = activity.streamUrl
        if (index < 0 && url != null) {
            // A channel that is not in the list is built from the extras with id 0. It takes the
            // name, or else the URL, and goes first so that index 0 points at it.
            channels = listOf(IptvChannel(0, activity.channelName ?: url, streamUrl = url)) + channels
            index = 0
        }
        activity.channels = channels
        activity.scopedChannels = RssFeedParser.filterChannels(channels, activity.scope, activity.scopeArg, repository.settings.recentChannelUrls, true)
        // With no URL and no match, index stays -1; clamping to 0 keeps currentIndex usable, and
        // it is also 0 on an empty list.
        activity.currentIndex = maxOf(index, 0)
        activity.loadFavorites()
        if (channels.isEmpty()) {
            activity.buffering.visibility = View.GONE
            ToastUtil.show(activity, activity.getString(R.string.error_channel, activity.channelName ?: ""), 1900L)
            return
        }
        // The channel lists are set above, so playChannelAt sees them.
        if (activity.playerSession != null) activity.playChannelAt(activity.currentIndex)
    }
}
