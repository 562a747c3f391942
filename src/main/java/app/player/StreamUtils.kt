package app.player

import android.util.Base64
import com.alnotor.launchpadtv.domain.model.IptvChannel

object StreamUtils {

    /** Các scheme stream được hỗ trợ. */
    @JvmField
    val supportedSchemes = setOf("http", "https", "udp", "rtp", "rtsp")

    /**
     * Dựng [PlaybackSource] từ [channel]: URL phát, MIME type của manifest, header Referer/Origin,
     * User-Agent và khoá ClearKey. `licenseKey` có thể chứa nhiều cặp `kid:key` cách nhau bằng dấu phẩy;
     * nếu mọi cặp đều chuyển được thì dựng JWK Set, nếu không thì giữ nguyên chuỗi `licenseKey`.
     */
    @JvmStatic
    fun buildPlaybackSource(channel: IptvChannel): PlaybackSource {
        val streamUrl = stripHeaderSuffix(channel.streamUrl)

        var clearKeyJwks: String? = null
        val licenseType = channel.licenseType?.lowercase()
        channel.licenseKey?.let { licenseKey ->
            if (licenseType == "clearkey" && !licenseKey.isBlank()) {
                val pairs = licenseKey.trim().split(',').map { it.trim() }.filter { it.isNotEmpty() }
                if (pairs.isNotEmpty()) {
                    val jwks = pairs.mapNotNull { pair ->
                        val kidB64 = (pair.substringBefore(':', "")).toBase64UrlOrNull() ?: return@mapNotNull null
                        val keyB64 = (pair.substringAfter(':', "")).toBase64UrlOrNull() ?: return@mapNotNull null
                        """{"kty":"oct","kid":"$kidB64","k":"$keyB64"}"""
                    }
                    // All pairs must convert; a single bad pair drops the whole JWK Set, so
                    // "a:b,bad" yields no clearKeyJwks.
                    if (jwks.size == pairs.size) {
                        clearKeyJwks = """{"keys":[${jwks.joinToString(",")}],"type":"temporary"}"""
                    }
                }
            }
        }
        // Fallback for ClearKey: when any kid:key pair fails to convert, no JWK Set is built and
        // the raw licenseKey string is passed on unchanged.
        val licenseUrl = if (channel.licenseKey != null && licenseType == "clearkey" && !channel.licenseKey.isBlank() && clearKeyJwks == null) {
            channel.licenseKey
        } else null

        val manifestMimeType = when (channel.manifestType?.trim()?.lowercase()) {
            "hls", "m3u8" -> "application/x-mpegURL"
            "mpd", "dash" -> "application/dash+xml"
            else -> {
                val url = streamUrl.trim()
                // Only http(s) URLs with no known media extension default to HLS; other schemes
                // leave the MIME type null for the player to infer.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The query is stripped first so "x.mpd?token=1" still matches ".mpd".
                    val path = url.substringBefore('?').lowercase()
                    if (path.endsWith(".m3u8") || path.endsWith(".mp4") || path.endsWith(".mpd") ||
                        path.endsWith(".ts") || path.endsWith(".ism") || path.endsWith(".isml") || path.endsWith(".f4m")) {
                        null
                    } else "application/x-mpegURL"
                } else null
            }
        }

        val headers = mutableMapOf<String, String>()
        // Blank values add no header, and kept values are trimmed.
        channel.referer?.takeIf { it.isNotBlank() }?.let { headers["Referer"] = it.trim() }
        channel.origin?.takeIf { it.isNotBlank() }?.let { headers["Origin"] = it.trim() }

        val userAgent = channel.userAgent?.takeIf { it.isNotBlank() }

        return PlaybackSource(streamUrl, manifestMimeType, headers, userAgent, clearKeyJwks, licenseUrl)
    }

    /**
     * Rút gọn [url] để hiển thị: scheme, host (bỏ phần đăng nhập trước `@`) và đoạn đầu của đường dẫn.
     */
    @JvmStatic
    fun describeUrl(url: String): String {
        val scheme = url.substringBefore("://", "").ifEmpty { return "(không có scheme)" }
        val rest = url.substringAfter("://", url)
        // Host stops at the first '/' or '?', and user credentials before the last '@' are
        // dropped.
        val hostPart = rest.substringBefore('/').substringBefore('?').substringAfterLast('@')
        val pathPart = rest.substringAfter('/', "").substringBefore('?').takeIf { it.isNotEmpty() }
        val segments = pathPart?.split('/')
        val shortPath = when {
            segments.isNullOrEmpty() -> ""
            segments.size == 1 -> "/${segments[0]}"
            else -> "/${segments[0]}/…"
        }
        return "$scheme://$hostPart$shortPath"
    }

    /** The playable URL: a Kodi-style `|Header=value&…` suffix is cut off. */
    private fun stripHeaderSuffix(url: String): String = url.substringBefore('|').trim()

    /** A hex or base64 kid/key as base64url without padding, or null when it is neither. */
    private fun String.toBase64UrlOrNull(): String? {
        val s = trim()
        val bytes = if (s.length % 2 == 0 && s.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' }) {
            s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        } else {
            try {
                Base64.decode(s.replace('-', '+').replace('_', '/'), Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                return null
            }
        }
        if (bytes.isEmpty()) return null
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
