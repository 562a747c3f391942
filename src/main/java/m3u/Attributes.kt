package m3u

/** The value of a `key="value"` attribute of an `#EXTINF` line, or null when it is absent. */
fun tvgAttribute(line: String, attribute: String): String? =
    Regex("""(?:^|[\s:])${Regex.escape(attribute)}="([^"]*)"""", RegexOption.IGNORE_CASE)
        .find(line)?.groupValues?.get(1)
