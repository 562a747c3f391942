package channellist

import android.util.Log
import android.view.View
import android.widget.TextView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the channel list: the playlist codes' channels (a saved copy younger than six hours needs
 * no network), then the rows of the scope with focus on the last channel played. A failed load
 * says why on the loading overlay and offers to try again or to close the screen.
 */
class LoadChannelsAction(private val activity: ChannelListActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val overlay = activity.requireViewById<View>(R.id.channels_loading)
        val channels = try {
            activity.repository.fetchChannels(false)
        } catch (e: Exception) {
            Log.w("ChannelList", "không tải được danh sách kênh", e)
            overlay.requireViewById<View>(R.id.channels_loading_progress).visibility = View.GONE
            overlay.requireViewById<TextView>(R.id.channels_loading_text).text =
                activity.getString(R.string.channels_load_failed, e.message ?: e.javaClass.simpleName)
            val retry = overlay.requireViewById<TextView>(R.id.channels_retry)
            val close = overlay.requireViewById<View>(R.id.channels_close)
            retry.setOnClickListener(ChannelActionClickListener(3, activity))
            close.setOnClickListener(ChannelActionClickListener(4, activity))
            retry.visibility = View.VISIBLE
            close.visibility = View.VISIBLE
            // Posted: without codes the load fails within onCreate, before the window takes focus.
            retry.post(ViewActionTask(retry, 0))
            return
        }
        activity.allChannels = channels
        // The group tab was chosen while loading: its groups start folded.
        if (activity.pendingLoad) {
            activity.collapseAllGroupsExcept(null)
            activity.pendingLoad = false
        }
        // Set only once a load has succeeded, so an empty list is not reported while loading.
        activity.showEmptyState = true
        overlay.visibility = View.GONE
        // Rows are rebuilt first; the index below refers to the new rows.
        activity.rebuildRows()
        val lastUrl = activity.repository.settings.lastChannelUrl
        // The index is -1 when the last channel is gone or none was saved; maxOf falls back to row
        // 0.
        activity.scrollToChannel(maxOf(activity.rows.indexOfFirst { it is ChannelItem && it.channel.streamUrl == lastUrl }, 0))
    }
}
