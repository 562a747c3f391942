package com.alnotor.launchpadtv.data.repository

/** One news feed: its display name, its address and the parser for its body. */
data class NewsSource(
    val name: String,
    val url: String,
    val parser: FeedParser
)
