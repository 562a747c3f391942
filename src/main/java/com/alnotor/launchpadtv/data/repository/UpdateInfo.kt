/*
 * Immutable value describing one update: version, APK link, checksums, optional size, notes, image
 * and force flag.
 */
package com.alnotor.launchpadtv.data.repository

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    val md5: String? = null,
    val sizeBytes: Long?,
    val notes: String?,
    val imageUrl: String?,
    val forceUpdate: Boolean
)
