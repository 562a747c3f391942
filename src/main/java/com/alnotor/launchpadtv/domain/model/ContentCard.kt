package com.alnotor.launchpadtv.domain.model

/**
 * Domain model for content cards.
 */
data class ContentCard(
    val id: String,
    val title: String,
    val backgroundColor: Int,
    val type: ContentType = ContentType.PLACEHOLDER,
    val newsItem: NewsItem? = null
)
