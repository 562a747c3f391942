package com.google.android.gms.internal.measurement

import android.content.Context
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.CodeResolver
import com.alnotor.launchpadtv.data.repository.NewsSource
import com.alnotor.launchpadtv.data.repository.RssFeedParser

/**
 * The app's news source list, under this name (kind 26, the only kind built): the feeds of every
 * saved RSS code, resolved through the LaunchPad server in the order the codes were saved.
 */
class G1_2(private val context: Context, kind: Int) {
    suspend fun J(): List<NewsSource> =
        SettingsManager(context).getRssCodes().flatMap { code ->
            CodeResolver(context).rss(code).feeds.map { NewsSource(it.name, it.url, RssFeedParser()) }
        }
}
