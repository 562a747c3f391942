/*
 * Groups RSS feeds under a list name and its code.
 */
package com.alnotor.launchpadtv.data.remote

data class RssListResponse(
    val name: String,
    val code: String,
    val feeds: List<RssFeedDto>
)
