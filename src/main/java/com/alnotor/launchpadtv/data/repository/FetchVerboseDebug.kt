package com.alnotor.launchpadtv.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Đọc verboseDebugUntil từ manifest. Null nếu không đọc được.
suspend fun fetchVerboseDebug(repository: UpdateRepository): Long? {
    // Only parsing is wrapped below, so a failed fetch throws to the caller.
    val text = withContext(Dispatchers.IO) { fetchManifest(repository, false) }
    // A parse exception or a missing field both yield null.
    return runCatching {
        repository.gson.fromJson(text, VersionManifestRaw::class.java)?.verboseDebugUntil
    }.getOrNull()
}
