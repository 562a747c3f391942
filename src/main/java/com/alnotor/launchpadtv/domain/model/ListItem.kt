/*
 * Sealed set of home-screen row models, one variant per section kind, so a when over ListItem can
 * handle every kind exhaustively; each data-backed variant pairs its content list with extra
 * state.
 */
package com.alnotor.launchpadtv.domain.model

import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.WeatherInfo
import player.PlayingInfo

sealed class ListItem {
    data object HeaderSection : ListItem()

    /**
     * The first three fields have no default and must be passed, though each may be null;
     * lastWatchedIndex falls back to -1 and playing to null.
     */
    data class HeroSection(
        val lastWatched: IptvChannel?,
        val weather: WeatherInfo?,
        val topNews: NewsItem?,
        val lastWatchedIndex: Int = -1,
        val playing: PlayingInfo? = null
    ) : ListItem()

    data class QuickAccessSection(
        val apps: List<AppInfo>,
        val inputs: List<InputItem> = emptyList()
    ) : ListItem()

    data class AppsSection(
        val apps: List<AppInfo>
    ) : ListItem()

    /**
     * IptvSection, NewsSection and StoreSuggestSection each carry a failed flag, false by default,
     * alongside their list.
     */
    data class IptvSection(
        val channels: List<IptvChannel>,
        val failed: Boolean = false
    ) : ListItem()

    data class NewsSection(
        val newsItems: List<NewsItem>,
        val failed: Boolean = false
    ) : ListItem()

    data class StoreSuggestSection(
        val apps: List<StoreAppDto>,
        val failed: Boolean = false,
        val total: Int = 0,
        val installed: Set<String> = emptySet()
    ) : ListItem()
}
