package feeds

import com.alnotor.launchpadtv.data.repository.NewsSource
import com.alnotor.launchpadtv.data.repository.RssFeedParser

/** The built-in feeds, used while no RSS code is saved: Google News Vietnam, top stories and a few topics. */
class DefaultFeeds {
    /**
     * Each source gets a parser of its own; the list is built once per instance.
     */
    val sources: List<NewsSource> = listOf(
        "Tin nổi bật" to "https://news.google.com/rss?hl=vi&gl=VN&ceid=VN:vi",
        "Thế giới" to topic("WORLD"),
        "Kinh doanh" to topic("BUSINESS"),
        "Công nghệ" to topic("TECHNOLOGY"),
        "Thể thao" to topic("SPORTS"),
    ).map { (name, url) -> NewsSource(name, url, RssFeedParser()) }

    /**
     * For example topic("WORLD") gives the section feed for WORLD, with the same Vietnamese locale
     * parameters as the top stories.
     */
    private fun topic(topic: String) =
        "https://news.google.com/rss/headlines/section/topic/$topic?hl=vi&gl=VN&ceid=VN:vi"
}
