package feeds

import android.content.Context
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.CodeResolver
import com.alnotor.launchpadtv.data.repository.NewsSource
import com.alnotor.launchpadtv.data.repository.RssFeedParser

/**
 * The news sources of the saved RSS codes (kind 26): the feeds of every saved RSS code, resolved
 * through the LaunchPad server in the order the codes were saved.
 */
class RssCodeFeeds(private val context: Context, kind: Int) {
    /**
     * flatMap keeps the saved order of the codes and, within a code, the order of its feeds; a
     * code without feeds adds nothing.
     */
    suspend fun sources(): List<NewsSource> =
        SettingsManager(context).getRssCodes().flatMap { code ->
            CodeResolver(context).rss(code).feeds.map { NewsSource(it.name, it.url, RssFeedParser()) }
        }
}
