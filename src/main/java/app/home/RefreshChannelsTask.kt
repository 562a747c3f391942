package app.home

import com.alnotor.launchpadtv.ui.main.MainActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** "Clear and reload" of the IPTV row: drops the images held in memory, then reloads the channels from their sources. */
class RefreshChannelsTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: MainActivity, continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        // Glide requires clearMemory on the main thread, so this task must run there. The disk
        // cache is kept.
        Glide.get(activity).clearMemory()
        activity.loadChannels(true)
    }
}
