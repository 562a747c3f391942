/*
 * One news story; only imageUrl is nullable, and source and relatedArticles have defaults.
 */
package com.alnotor.launchpadtv.domain.model

data class NewsItem(
    val title: String,
    val description: String,
    val link: String,
    val pubDate: String,
    val imageUrl: String? = null,
    val source: String = "Google News",
    val relatedArticles: List<RelatedArticle> = emptyList()
)
