/*
 * Describes one IPTV channel: a required id, name and stream URL, plus optional logo, group,
 * manifest, license, user-agent, referer and origin values; it implements Serializable for Java
 * object serialization.
 */
package com.alnotor.launchpadtv.domain.model

import java.io.Serializable

data class IptvChannel(
    val id: Long,
    val name: String,
    val logoUrl: String? = null,
    val streamUrl: String,
    val group: String? = null,
    val isFavorite: Boolean = false,
    val manifestType: String? = null,
    val licenseType: String? = null,
    val licenseKey: String? = null,
    val userAgent: String? = null,
    val referer: String? = null,
    val origin: String? = null
): Serializable
