package app.player;

import java.util.Map;

/** One playback attempt as StreamUtils builds it from a channel: what to open and how. */
public final class PlaybackSource {
    public final String streamUrl;
    public final String mimeType;
    public final Map<String, String> headers;
    public final String userAgent;
    /** ClearKey JWK Set, or null. */
    public final String drmKey;
    /** ClearKey licence server, or null. */
    public final String licenseUrl;

    public PlaybackSource(String streamUrl, String mimeType, Map<String, String> headers, String userAgent,
            String drmKey, String licenseUrl) {
        this.streamUrl = streamUrl;
        this.mimeType = mimeType;
        this.headers = headers;
        this.userAgent = userAgent;
        this.drmKey = drmKey;
        this.licenseUrl = licenseUrl;
    }

    /** Short text for logs and reports; the URL is shortened so tokens in it are not written out. */
    public String describe() {
        // When both are set, a ClearKey key is reported in place of the licence URL.
        String drm = drmKey != null ? " drm=clearkey" : licenseUrl != null ? " drm=licence" : "";
        // The MIME type is added only when known, in brackets after the shortened URL.
        return StreamUtils.describeUrl(streamUrl) + (mimeType != null ? " (" + mimeType + ")" : "") + drm;
    }
}
