package app.player

import com.alnotor.launchpadtv.data.repository.IptvRepository
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.ui.player.IptvDiagnosticsActivity
import kotlinx.coroutines.CancellationException

class IptvDiagnosticsLoader(
    private val activity: IptvDiagnosticsActivity
) {

    /** Tải danh sách kênh từ repository; lỗi thì trả về danh sách rỗng. */
    suspend fun load(): List<IptvChannel> {
        return try {
            val iptvRepository = IptvRepository(activity)
            // The cache is allowed here, because forceRefresh is false.
            iptvRepository.fetchChannels(forceRefresh = false)
        } catch (e: Throwable) {
            // Cancellation is passed on, not taken for a failed load.
            if (e is CancellationException) throw e
            emptyList()
        }
    }
}
