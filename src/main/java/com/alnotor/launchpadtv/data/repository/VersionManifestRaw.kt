package com.alnotor.launchpadtv.data.repository

import com.google.gson.JsonElement

/**
 * Every field is nullable with a default, so a key missing from the manifest stays null instead of
 * failing the parse.
 */
data class VersionManifestRaw(
    val versionCode: Int? = null,
    val versionName: String? = null,
    val apkUrl: String? = null,
    val sha256: String? = null,
    val md5: String? = null,
    // Kích thước APK trong manifest, dùng so với Content-Length của HEAD.
    val sizeBytes: Long? = null,
    val notes: JsonElement? = null,
    val imageUrl: JsonElement? = null,
    val forceUpdate: Boolean? = null,
    val verboseDebugUntil: Long? = null,
)
