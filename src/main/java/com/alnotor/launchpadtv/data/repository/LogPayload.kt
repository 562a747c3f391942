/*
 * Holds a log text tagged with device, app, source and optional kind.
 */
package com.alnotor.launchpadtv.data.repository

data class LogPayload(
    val device: String,
    val app: String,
    val log: String,
    val source: String = "launchpadtv",
    val kind: String? = null,
)
