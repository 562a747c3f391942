/*
 * Pairs an RSS feed's display name with its URL.
 */
package com.alnotor.launchpadtv.data.remote

data class RssFeedDto(
    val name: String,
    val url: String
)
