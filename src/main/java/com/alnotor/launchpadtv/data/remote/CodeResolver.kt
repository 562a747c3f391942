/*
 * Turns a short code into content by first asking the configured server where the content lives,
 * then downloading that location and parsing it into a channel, feed or app list. Each of
 * channels, rss and store calls resolve first and then fetches the returned url through the same
 * blocking get helper, all inside Dispatchers.IO. For channels, the body is sniffed and either
 * parsed as M3U line by line or parsed as JSON. Failures surface as IOException, or
 * CodeNotFoundException on a 404.
 */
package com.alnotor.launchpadtv.data.remote

import android.content.Context
import com.google.gson.Gson
import com.alnotor.launchpadtv.data.local.AppLocale
import com.alnotor.launchpadtv.data.local.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import m3u.tvgAttribute
import okhttp3.Request
import java.io.IOException

/**
 * Resolves codes through the LaunchPad server.
 *
 * Content is fetched from the URL returned by /code/{code}; the server is only
 * used for the lookup.
 */
class CodeResolver(private val context: Context) {

    /**
     * Supplies the server URL and the fallback region, and receives any region the server returns.
     */
    private val settings = SettingsManager(context)
    private val gson = Gson()
    /**
     * A getter, so every request reads Http.client at call time instead of keeping one captured
     * instance.
     */
    private val client get() = Http.client

    /** Region for the app language, falling back to "US". */
    private fun effectiveRegion(): String =
        REGION_BY_LANGUAGE[AppLocale.language(context)] ?: "US"

    /**
     * Blocking call, so callers must already be on an IO dispatcher. The body is read before the
     * status check so that the JSON error field of a failed reply can become the exception
     * message; if that parse fails, the message falls back to "Code not found" or, for example,
     * "HTTP 500".
     */
    private fun get(url: String): String {
        val request = Request.Builder().url(url).build()
        // use closes the response even when one of the throws below fires.
        client.newCall(request).execute().use { response ->
            val body = response.body?.string()
            if (!response.isSuccessful) {
                val message = body?.let { runCatching { gson.fromJson(it, ErrorRaw::class.java)?.error }.getOrNull() }
                if (response.code == 404) throw CodeNotFoundException(message ?: "Code not found")
                throw IOException(message ?: "HTTP ${response.code}")
            }
            return body ?: throw IOException("Máy chủ trả về nội dung rỗng")
        }
    }

    /**
     * Resolve an IPTV code then fetch the target URL and parse channels.
     * Supports both formats:
     * - JSON: an object with a `channels` list
     * - M3U plain text: `#EXTM3U / #EXTINF ... / url`
     */
    suspend fun channels(code: String): PlaylistResponse = withContext(Dispatchers.IO) {
        val entry = resolve(code, TYPE_IPTV)
        val text = get(entry.url)
        // The BOM and whitespace are stripped only for sniffing; the parsers below still read the
        // full text.
        val head = text.trimStart('\uFEFF', ' ', '\t', '\r', '\n')
        val channels: List<ChannelDto>
        // Example: "#EXTM3U..." or a body with a junk first line but an #EXTINF later is M3U,
        // while "{...}" or "[...]" goes to JSON.
        if (head.isNotEmpty() && !head.startsWith("{") && !head.startsWith("[") &&
            (head.startsWith("#") || head.contains("#EXTINF", ignoreCase = true))
        ) {
            val list = mutableListOf<ChannelDto>()
            // #KODIPROP / #EXTVLCOPT options of the current entry, keys in lower case
            val props = LinkedHashMap<String, String>()
            // These hold the last #EXTINF until its URL line, and are reset after each URL line,
            // so a URL with no #EXTINF before it is skipped.
            var pendingName: String? = null
            var pendingLogo: String? = null
            var pendingGroup: String? = null
            for (raw in text.lines()) {
                val line = raw.trim()
                when {
                    line.isEmpty() -> {}
                    line.startsWith("#EXTINF", ignoreCase = true) -> {
                        pendingName = parseExtInfName(line)
                        val rawLogo = attributeOf(line, "tvg-logo")?.trim()?.takeIf { it.isNotEmpty() }
                        pendingLogo = rawLogo?.let(::normalizeLogo)
                        pendingGroup = attributeOf(line, "group-title")
                        // Options are cleared here, so #KODIPROP or #EXTVLCOPT lines count only
                        // when they come after their #EXTINF.
                        props.clear()
                    }
                    line.startsWith("#KODIPROP:", ignoreCase = true) ||
                        line.startsWith("#EXTVLCOPT:", ignoreCase = true) -> {
                        // Splits at the first colon and then at the first '=', so
                        // "#KODIPROP:inputstream.adaptive.license_type=clearkey" gives that key
                        // and "clearkey", and later '=' signs stay in the value. A repeated key
                        // overwrites the earlier value.
                        val tag = line.substringAfter(':', line)
                        val eq = tag.indexOf('=')
                        // eq > 0 rejects lines with no '=' or with nothing before it.
                        if (eq > 0) {
                            val key = tag.substring(0, eq).trim().lowercase()
                            val value = tag.substring(eq + 1).trim().removeSurrounding("\"")
                            if (key.isNotEmpty() && value.isNotEmpty()) {
                                props[key] = value
                            }
                        }
                    }
                    // Other directives such as #EXTM3U are ignored and keep the pending entry.
                    line.startsWith("#") -> {}
                    else -> {
                        // Ids are 1-based positions among emitted channels, so a skipped URL does
                        // not leave a gap.
                        val name = pendingName
                        if (name != null) {
                            list.add(
                                ChannelDto(
                                    (list.size + 1).toLong(),
                                    name,
                                    pendingLogo?.ifBlank { null },
                                    line,
                                    pendingGroup?.ifBlank { null },
                                    props["inputstream.adaptive.manifest_type"],
                                    props["inputstream.adaptive.license_type"],
                                    props["inputstream.adaptive.license_key"],
                                    props["http-user-agent"],
                                    props["http-referrer"] ?: props["http-referer"],
                                    props["http-origin"],
                                ),
                            )
                        }
                        props.clear()
                        pendingName = null
                        pendingLogo = null
                        pendingGroup = null
                    }
                }
            }
            channels = list
        } else {
            // A null parse result or a missing channels field gives an empty list.
            channels = gson.fromJson(text, ChannelListRaw::class.java)?.channels ?: emptyList()
        }
        // The code is trimmed and upper-cased the same way resolve sends it; the region falls back
        // to settings when the server gave none.
        PlaylistResponse(
            name = entry.name,
            region = entry.region ?: settings.getRegion(),
            code = code.trim().uppercase(),
            channels = channels,
        )
    }

    /**
     * Looks up [code] on the LaunchPad server as `/code/{code}?type=...&region=...`;
     * returns `{type, name, url, region}` and caches a two-letter region.
     */
    suspend fun resolve(code: String, type: String): ResolvedCode = withContext(Dispatchers.IO) {
        val server = settings.getServerUrl().trimEnd('/')
        if (server.isBlank()) throw IOException("Chưa đặt địa chỉ máy chủ LaunchPad")
        val upper = code.trim().uppercase()
        val regionParam = effectiveRegion()
        val url = buildString {
            append(server)
            append("/code/")
            append(upper)
            append("?type=")
            append(type)
            if (regionParam.isNotEmpty()) {
                append("&region=")
                append(regionParam)
            }
        }
        val text = get(url)
        val raw = gson.fromJson(text, ResolvedCodeRaw::class.java)
            ?: throw IOException("Mã $upper không đọc được")
        val rawUrl = raw.url
        if (rawUrl.isNullOrBlank()) throw IOException("Mã $upper không có nội dung")
        // Only a two-character region is cached, but any region, including "USA" or null, is still
        // returned below.
        raw.region?.takeIf { it.length == 2 }?.let { settings.saveCachedRegion(it) }
        ResolvedCode(
            type = raw.type ?: type,
            name = raw.name ?: upper,
            url = rawUrl,
            region = raw.region,
        )
    }

    /** RSS code → resolve → fetch target JSON and parse feed list. */
    suspend fun rss(code: String): RssListResponse = withContext(Dispatchers.IO) {
        val entry = resolve(code, TYPE_RSS)
        val text = get(entry.url)
        // A name inside the target JSON takes priority over the name the server resolved.
        val raw = gson.fromJson(text, RssListRaw::class.java)
        RssListResponse(
            name = raw?.name ?: entry.name,
            code = code.trim().uppercase(),
            feeds = raw?.feeds ?: emptyList(),
        )
    }

    /** Store code → resolve → fetch target JSON and parse app list. */
    suspend fun store(code: String): StoreManifestResponse = withContext(Dispatchers.IO) {
        val entry = resolve(code, TYPE_STORE)
        val text = get(entry.url)
        // As with rss, the manifest's own storeName wins over the resolved name.
        val raw = gson.fromJson(text, StoreManifestRaw::class.java)
        StoreManifestResponse(
            storeName = raw?.storeName ?: entry.name,
            code = code.trim().uppercase(),
            apps = raw?.apps ?: emptyList(),
        )
    }

    /**
     * Gson targets for the server replies; fields absent from the JSON stay null, and callers
     * replace them with defaults.
     */
    class ChannelListRaw(val channels: List<ChannelDto>? = null)
    class RssListRaw(val name: String? = null, val feeds: List<RssFeedDto>? = null)
    class StoreManifestRaw(
        val storeName: String? = null,
        val apps: List<StoreAppDto>? = null,
    )
    class ResolvedCodeRaw(
        val type: String? = null,
        val name: String? = null,
        val url: String? = null,
        val region: String? = null,
    )
    class ErrorRaw(val error: String? = null)

    /**
     * Returns the text after the first comma outside double quotes, so commas in attribute values
     * are skipped: `#EXTINF:-1 group-title="News, World",BBC` gives "BBC". No such comma, or an
     * empty name, gives null.
     */
    private fun parseExtInfName(line: String): String? {
        var inQuotes = false
        for (i in line.indices) {
            val c = line[i]
            if (c == '"') inQuotes = !inQuotes
            else if (c == ',' && !inQuotes) {
                val name = line.substring(i + 1).trim()
                return if (name.isNotEmpty()) name else null
            }
        }
        /**
         * An odd number of quotes means no comma was found outside quotes, so the name falls back
         * to the text after the first comma anywhere.
         */
        if (inQuotes) {
            val firstComma = line.indexOf(',')
            if (firstComma == -1) return null
            val name = line.substring(firstComma + 1).trim()
            return if (name.isNotEmpty()) name else null
        }
        return null
    }

    /** Fix logo URLs that lost their leading letters (ttps:// → https:// ...). */
    private fun normalizeLogo(logo: String): String = when {
        logo.startsWith("ttps://") -> "h" + logo
        logo.startsWith("ttp://") -> "h" + logo
        logo.startsWith("tps://") -> "ht" + logo
        else -> logo
    }

    private fun attributeOf(line: String, attribute: String): String? = tvgAttribute(line, attribute)

    companion object {
        // These values are sent as the type query parameter and also serve as the default type of
        // a ResolvedCode.
        const val TYPE_IPTV = "iptv"
        const val TYPE_RSS = "rss"
        const val TYPE_STORE = "store"

        /** Region sent to the server for each app language. */
        private val REGION_BY_LANGUAGE = mapOf(
            "vi" to "VN", "en" to "US", "ru" to "RU", "ja" to "JP",
            "ko" to "KR", "zh" to "TW", "de" to "DE", "fr" to "FR",
        )
    }
}
