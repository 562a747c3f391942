/*
 * Loads the channels of every saved playlist code and keeps a JSON file cache that is tied to the
 * exact list of codes. fetchPlaylistName checks a new code and saves it to settings. fetchChannels
 * first tries the cache while it is under six hours old. If that fails, it queries each code and
 * merges the results without duplicates. It writes the cache only when all codes answered, and it
 * falls back to a stale cache when none did. Both paths number the ids by position, mark
 * favourites from settings and then pass the list through sortChannels.
 */
package com.alnotor.launchpadtv.data.repository

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.ChannelDto
import com.alnotor.launchpadtv.data.remote.CodeResolver
import com.alnotor.launchpadtv.domain.model.IptvChannel
import java.io.File
import java.io.IOException

class IptvRepository(private val context: Context) {
    @JvmField val settings = SettingsManager(context)
    private val codeResolver = CodeResolver(context)
    private val cacheFile = File(context.filesDir, "iptv_channels.json")
    private val gson = Gson()

    /**
     * The code is normalised first, so " abc1 " becomes "ABC1". An empty playlist throws before
     * the code is saved, so a code that fails or has no channels never reaches settings.
     */
    suspend fun fetchPlaylistName(code: String): String {
        val normalized = code.trim().uppercase()
        val data = codeResolver.channels(normalized)
        if (data.channels.isEmpty()) throw IOException(context.getString(R.string.error_playlist_empty, normalized))
        settings.addIptvCode(normalized)
        return data.name
    }

    /**
     * Returns null when the file is missing, cannot be parsed, or was built for another code list.
     * It also returns null when the file is older than the TTL, unless ignoreTtl is set.
     */
    fun cached(ignoreTtl: Boolean): List<IptvChannel>? {
        if (!cacheFile.exists()) return null
        // The age comes from the file's modification time, which is refreshed by the write in
        // fetchChannels.
        val age = System.currentTimeMillis() - cacheFile.lastModified()
        return try {
            val root = JsonParser.parseString(cacheFile.readText()).asJsonObject
            val savedCodes: List<String> = gson.fromJson(root.get("codes"), object : TypeToken<List<String>>() {}.type)
                ?: return null
            // List equality depends on order, so the same codes saved in a different order also
            // make the cache unusable.
            if (savedCodes != settings.iptvCodes) return null
            if (!ignoreTtl && age > CACHE_TTL_MS) return null
            val saved: List<IptvChannel> = gson.fromJson(root.get("channels"), object : TypeToken<List<IptvChannel>>() {}.type)
                ?: return null
            val favs = settings.favoriteChannelUrls
            // Ids and favourite flags are recomputed on every load instead of being read from the
            // file, so favourites changed since the write still show.
            sortChannels(saved.mapIndexed { i, ch -> ch.copy(id = i.toLong(), isFavorite = ch.streamUrl in favs) })
        } catch (e: Exception) {
            Log.w("Iptv", "đọc cache kênh hỏng", e); null
        }
    }

    suspend fun fetchChannels(forceRefresh: Boolean): List<IptvChannel> {
        if (!forceRefresh) cached(false)?.let { return it }

        // Holds one channel list for each code that answered; a code that throws is logged and
        // left out.
        val fetched = mutableListOf<List<ChannelDto>>()
        for (code in settings.iptvCodes) {
            try {
                fetched.add(codeResolver.channels(code).channels)
            } catch (e: Exception) {
                Log.w("Iptv", "playlist $code failed", e)
            }
        }
        if (fetched.isEmpty()) {
            // No source answered: fall back to the saved copy regardless of its age.
            cached(true)?.let {
                Log.w("Iptv", "không gọi được nguồn nào, dùng lại bản đã lưu")
                return it
            }
            throw IOException("Không gọi được nguồn kênh nào")
        }

        // Keyed by stream URL and name together. A later duplicate replaces the value but keeps
        // the position of the first one in the LinkedHashMap.
        val seen = LinkedHashMap<Pair<String, String>, IptvChannel>()
        for (page in fetched) for (it in page) {
            seen[it.streamUrl to it.name] = IptvChannel(
                it.id, it.name, it.logoUrl, it.streamUrl, it.group,
                manifestType = it.manifestType,
                licenseType = it.licenseType,
                licenseKey = it.licenseKey,
                userAgent = it.userAgent,
                referer = it.referer,
                origin = it.origin,
            )
        }
        val channels = seen.values.toList()
        // Saved only when every playlist answered, so one that failed is fetched again next time.
        if (fetched.size == settings.iptvCodes.size) try {
            val file = JsonObject()
            file.add("codes", gson.toJsonTree(settings.iptvCodes))
            file.add("channels", gson.toJsonTree(channels))
            cacheFile.writeText(gson.toJson(file))
        } catch (e: Exception) { Log.w("Iptv", "ghi cache kênh hỏng", e) }
        val favs = settings.favoriteChannelUrls
        // Ids become 0 to n-1 in merged order before sorting, so they follow the playlist order
        // and not the final display order.
        return sortChannels(channels.mapIndexed { i, ch -> ch.copy(id = i.toLong(), isFavorite = ch.streamUrl in favs) })
    }

    /**
     * sortedWith is stable, so channels that tie on all three keys keep their input order.
     */
    fun sortChannels(channels: List<IptvChannel>): List<IptvChannel> {
        val order = settings.channelOrder
        val favOrder = settings.favoriteChannelOrder
        if (order.isNotEmpty() || favOrder.isNotEmpty()) {
            Log.i(
                "Iptv",
                "thứ tự hiển thị lấy từ bộ nhớ: tự sắp ${order.size} kênh, yêu thích ${favOrder.size} kênh — playlist KHÔNG còn quyết định thứ tự",
            )
        }
        val urlOf: (IptvChannel) -> String = { it.streamUrl }
        // Favourites first in the saved favourite order, then the saved channel order; unknown channels keep their place at the end.
        return channels.sortedWith { a, b ->
            compareValuesBy(
                a, b,
                { !it.isFavorite },
                { favOrder.indexOf(urlOf(it)).let { i -> if (i >= 0) i else Int.MAX_VALUE } },
                { order.indexOf(urlOf(it)).let { i -> if (i >= 0) i else Int.MAX_VALUE } },
            )
        }
    }

    private companion object {
        /**
         * Six hours in milliseconds: 6 × 60 × 60 × 1000 = 21,600,000.
         */
        const val CACHE_TTL_MS = 6 * 60 * 60 * 1000L
    }
}
