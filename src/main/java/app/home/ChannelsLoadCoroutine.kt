package app.home

import com.alnotor.launchpadtv.data.repository.suspendBlock
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Loads the IPTV channels (MainActivity.loadChannels) and hands them to
 * ApplyLoadedChannelsJob on the main thread; a failed load gives no channels and the failed flag.
 */
class ChannelsLoadCoroutine(
    private val activity: MainActivity,
    private val force: Boolean,
) : suspend (CoroutineScope) -> Unit {
    constructor(continuation: Continuation<*>?, activity: MainActivity, force: Boolean) : this(activity, force)

    override suspend fun invoke(scope: CoroutineScope) {
        // The flag sits in a Ref so it can be passed to ApplyLoadedChannelsJob as a holder.
        val failed = Ref.BooleanRef()
        val channels: List<IptvChannel> = try {
            activity.iptvRepository.fetchChannels(force)
        } catch (e: Exception) {
            failed.element = true
            emptyList()
        }
        withContext(Dispatchers.Main, suspendBlock<Any?>(ApplyLoadedChannelsJob(activity, channels, failed, null)))
    }
}
