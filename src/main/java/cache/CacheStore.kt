package cache

import android.content.Context
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The news cache in filesDir/rss_cache: the downloaded RSS files (kind 7) and the last merged news
 * list as latest_news.json (kind 8). Both kinds share the folder, so the kind changes nothing here.
 */
class CacheStore(context: Context, kind: Int) {
    /**
     * Made when missing; both cache kinds write into this folder.
     */
    val cacheDir = File(context.filesDir, "rss_cache").apply { if (!exists()) mkdirs() }
    /**
     * Locale.US keeps the digits ASCII whatever the device language.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
    private val gson = Gson()
    private val jsonFile = File(cacheDir, "latest_news.json")

    /** True when there is no saved list or it is older than [MAX_AGE_MS]. */
    fun isExpired(): Boolean =
        !jsonFile.exists() || System.currentTimeMillis() - jsonFile.lastModified() > MAX_AGE_MS

    /** The saved list, or null when there is none, it is empty or it can't be read. */
    fun readItems(): List<Any>? = try {
        // An empty array or JSON null both give null, meaning no usable cache.
        gson.fromJson(jsonFile.readText(), Array<NewsItem>::class.java)?.toList()?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) {
        null
    }

    fun saveItems(items: List<Any>) {
        // Overwriting resets the file's modified time, which restarts the MAX_AGE_MS clock.
        jsonFile.writeText(gson.toJson(items))
    }

    /** Deletes the downloaded RSS files older than [MAX_AGE_MS]; the JSON list stays. */
    fun pruneOldFiles() {
        val cutoff = System.currentTimeMillis() - MAX_AGE_MS
        cacheDir.listFiles()
            ?.filter { it.name.endsWith("_rss.xml") && it.lastModified() < cutoff }
            ?.forEach { it.delete() }
    }

    companion object {
        /** How long a saved list stays fresh: the home screen's 30-minute refresh period. */
        const val MAX_AGE_MS = 30 * 60 * 1000L
    }
}
