/*
 * Describes one notice action; each field is optional and defaults to null when absent.
 */
package com.alnotor.launchpadtv.data.repository

data class NoticeActionDto(
    val label: Map<String, String>? = null,
    val type: String? = null,
    val url: String? = null,
    val section: String? = null,
    val style: String? = null,
    val focus: Boolean? = null,
    val delay: Int? = null,
)
