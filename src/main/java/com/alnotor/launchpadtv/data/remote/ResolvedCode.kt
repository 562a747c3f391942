/*
 * Describes what a code maps to: its type, name, URL and a region that may be null.
 */
package com.alnotor.launchpadtv.data.remote

data class ResolvedCode(
    val type: String,
    val name: String,
    val url: String,
    val region: String?
)
