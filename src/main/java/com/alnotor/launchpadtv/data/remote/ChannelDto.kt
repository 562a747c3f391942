package com.alnotor.launchpadtv.data.remote

/** One playlist entry; the property names are also the keys of the JSON `{channels:[...]}` format. */
data class ChannelDto(
    val id: Long,
    val name: String,
    val logoUrl: String? = null,
    val streamUrl: String,
    val group: String? = null,
    val manifestType: String? = null,
    val licenseType: String? = null,
    val licenseKey: String? = null,
    val userAgent: String? = null,
    val referer: String? = null,
    val origin: String? = null,
)
