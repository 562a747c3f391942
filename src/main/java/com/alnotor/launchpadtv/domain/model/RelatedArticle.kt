/*
 * Article listed under a NewsItem; all four fields are required and non-null.
 */
package com.alnotor.launchpadtv.domain.model

data class RelatedArticle(
    val title: String,
    val source: String,
    val link: String,
    val pubDate: String
)
