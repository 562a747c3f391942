package com.alnotor.launchpadtv.data.repository

import android.content.Context
import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.Http
import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.IOException

/** What the update checks read: the context, the settings and the Gson that parses the manifest. */
class UpdateRepository(val context: Context) {
    val settings = SettingsManager(context)
    val gson = Gson()
}

/**
 * The text of the update manifest at the versionUrl setting; in update test mode, when
 * [useTestChannel], the test manifest version-test.json beside it. Blocking: call it on IO.
 */
fun fetchManifest(repository: UpdateRepository, useTestChannel: Boolean): String {
    val address = repository.settings.versionUrl
    // A blank address fails before any request, with the same exception type as an HTTP failure.
    if (address.isBlank()) throw IOException("Chưa đặt địa chỉ version.json")
    // The test manifest needs both the caller's flag and the update test mode setting.
    val url = if (useTestChannel && repository.settings.isUpdateTestMode) {
        // Resolving a file name replaces the last path segment: ".../app/version.json" becomes
        // ".../app/version-test.json". If the address ends in "/", the name is appended instead.
        address.toHttpUrl().resolve("version-test.json")!!
    } else {
        address.toHttpUrl()
    }
    // use closes the response even when the status check throws.
    Http.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("version.json: HTTP ${response.code}")
        return response.body!!.string()
    }
}

/**
 * A long version code, so versionCodeMajor is kept in the high 32 bits.
 */
fun versionCodeOf(info: PackageInfo): Long = PackageInfoCompat.getLongVersionCode(info)
