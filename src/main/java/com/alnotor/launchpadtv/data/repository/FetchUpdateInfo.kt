/*
 * Loads the manifest off the main thread and parses it into update info, using "vi" when the
 * language setting is blank.
 */
package com.alnotor.launchpadtv.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchUpdateInfo(repository: UpdateRepository): UpdateInfo? {
    val text = withContext(Dispatchers.IO) { fetchManifest(repository, false) }
    return RssFeedParser.parseUpdateInfo(
        text,
        0L,
        repository.gson,
        repository.settings.language.ifBlank { "vi" },
    )
}
