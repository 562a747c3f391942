/*
 * Holds a named playlist with its region, code and list of channels.
 */
package com.alnotor.launchpadtv.data.remote

data class PlaylistResponse(
    val name: String,
    val region: String,
    val code: String,
    val channels: List<ChannelDto>
)
