/*
 * Holds one notice's fields as optional values, with its actions as a nested NoticeActionDto list;
 * every field defaults to null, so missing entries read as null.
 */
package com.alnotor.launchpadtv.data.repository

import com.google.gson.JsonElement

/**
 * imageUrl is a Gson JsonElement rather than a String, so it can hold any JSON shape and readers
 * must check which one it is.
 */
data class NoticeDto(
    val id: String? = null,
    val priority: Int? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    val minAppCode: Int? = null,
    val maxAppCode: Int? = null,
    val minSdk: Int? = null,
    val maxSdk: Int? = null,
    val romIn: List<String>? = null,
    val brandIn: List<String>? = null,
    val frequency: String? = null,
    val maxShows: Int? = null,
    val imageUrl: JsonElement? = null,
    val badge: Map<String, String>? = null,
    val title: Map<String, String>? = null,
    val bullets: Map<String, List<String>>? = null,
    val accentLastBullet: Boolean? = null,
    val actions: List<NoticeActionDto>? = null,
)
