package com.alnotor.launchpadtv.data.repository

import android.content.Context
import com.alnotor.launchpadtv.data.local.AppSettings
import com.alnotor.launchpadtv.data.local.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Clears the app's local data: its settings back to the defaults, its files and caches deleted. */
class ResetRepository(private val context: Context) {
    /**
     * Deletes only the entries inside filesDir and cacheDir, not the directories; an unreadable
     * directory is skipped and failed deletions are ignored.
     */
    suspend fun reset() = withContext(Dispatchers.IO) {
        SettingsManager(context).saveSettings(AppSettings())
        for (dir in listOf(context.filesDir, context.cacheDir)) {
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
