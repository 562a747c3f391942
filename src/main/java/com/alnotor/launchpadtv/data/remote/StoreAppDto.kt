/*
 * Describes one app by name, package, APK URL, version and SHA-256 string; description, banner,
 * minSdk and versionCode default to null if not passed, while iconUrl and sizeBytes may be null
 * but must be given.
 */
package com.alnotor.launchpadtv.data.remote

data class StoreAppDto(
    val name: String,
    val packageName: String,
    val description: String? = null,
    val iconUrl: String?,
    val bannerUrl: String? = null,
    val apkUrl: String,
    val version: String,
    val sha256: String,
    val sizeBytes: Long?,
    val minSdk: Int? = null,
    val versionCode: Long? = null
)
