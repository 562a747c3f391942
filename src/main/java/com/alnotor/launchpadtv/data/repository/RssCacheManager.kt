/*
 * Downloads one RSS feed over HTTP and saves its body as a new file in the cache directory.
 * download retries only unknown-host and refused-connection errors with growing waits, turns HTTP
 * errors and blank bodies into null, writes the body as UTF-8 to a uniquely named file, then asks
 * the cache to prune old files. Any other exception is logged and also gives null, so callers only
 * need to check for null.
 */
package com.alnotor.launchpadtv.data.repository

import cache.CacheStore
import com.alnotor.launchpadtv.data.remote.Http
import kotlinx.coroutines.delay
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date

class RssCacheManager(
    private val cache: CacheStore,
    private val feedUrl: String
) {
    private val cacheDir = cache.cacheDir
    private val formatter: SimpleDateFormat = cache.dateFormat

    suspend fun download(): File? {
        try {
            println("[RSSCacheManager] Downloading RSS from $feedUrl")
            
            val request = Request.Builder()
                .url(feedUrl)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .header("Accept", "application/rss+xml, application/xml;q=0.9, */*;q=0.8")
                .build()
            
            var attempt = 0
            var fetched: String? = null
            while (true) {
                // A non-success status gives null without a retry, while a missing body gives an
                // empty string that the blank check below rejects.
                val result = runCatching {
                    Http.client.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) {
                            println("[RSSCacheManager] HTTP ${response.code} cho $feedUrl")
                            null
                        } else {
                            response.body?.string() ?: ""
                        }
                    }
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    // Unknown host and refused connections are retried with growing back-off
                    val shouldRetry = error !is SocketTimeoutException &&
                            (error is UnknownHostException || error is ConnectException) &&
                            attempt < 3
                    // Any other error, or a fourth network failure, is rethrown and ends in the
                    // catch below as null.
                    if (!shouldRetry) throw error
                    // Waits are 1 s, 3 s and 6 s for attempts 0, 1 and 2, so there are at most
                    // four calls and about 10 s of waiting before the error is rethrown.
                    val backoffMs = when (attempt) {
                        0 -> 1_000L
                        1 -> 3_000L
                        else -> 6_000L
                    }
                    println("[RSSCacheManager] Mạng chưa sẵn sàng ($error), thử lại sau ${backoffMs}ms")
                    delay(backoffMs)
                    attempt++
                    continue
                }
                fetched = result.getOrNull()
                break
            }
            val body = fetched ?: return null

            if (body.isBlank()) {
                println("[RSSCacheManager] Nội dung rỗng cho $feedUrl")
                return null
            }
            
            // All sources download at once through one formatter, and two can finish in the same
            // second, so the name also gets a part of its own.
            val timestamp = synchronized(formatter) { formatter.format(Date()) }
            // createTempFile puts a random part between prefix and suffix, so names have the form
            // timestamp, underscore, random part, then _rss.xml.
            val cacheFile = File.createTempFile("${timestamp}_", "_rss.xml", cacheDir)
            FileOutputStream(cacheFile).use { 
                it.write(body.toByteArray(Charsets.UTF_8))
            }
            println("[RSSCacheManager] Saved new cache file ${cacheFile.name}, size=${body.length}")
            cache.pruneOldFiles()
            return cacheFile
        } catch (e: Exception) {
            println("[RSSCacheManager] Error downloading or saving RSS: ${e.message}")
            e.printStackTrace()
            return null
        }
    }
}
