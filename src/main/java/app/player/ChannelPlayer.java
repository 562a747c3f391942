/*
 * Plays IPTV channels through one ExoPlayer whose media source factory reads streams through an
 * OkHttp factory and gets DRM session managers from a provider object built with this instance.
 * play turns a channel into a playback source and rejects schemes outside the supported set. For
 * udp or rtp multicast hosts it takes a Wi-Fi multicast lock. It then copies the source's headers
 * and user agent into the shared streaming factory and sets and prepares the media item. A
 * rejected scheme or a failure while loading stops the player, releases the lock and returns
 * false. getDrmSessionManager and releaseDrmSession share one cached manager and its key under
 * this instance's monitor.
 */
package app.player;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.alnotor.launchpadtv.data.remote.Http;
import com.alnotor.launchpadtv.domain.model.IptvChannel;

import drm.DrmProviderFunction;
import kotlin.jvm.functions.Function0;
import helpers.MulticastHelper;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import support.Telemetry;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Pha phát lõi của trình chiếu: nắm trình phát, nhận kênh cần mở, dựng nguồn phát và quyết định bắt đầu phát hay dừng.
 */
public final class ChannelPlayer {
    /**
     * One player serves every channel; each play call replaces its media item instead of building
     * a new player.
     */
    public final ExoPlayer exoPlayer;
    public final String tag;
    public final MulticastHelper multicastHelper;
    /**
     * The player's data source reads through this factory, so the headers and user agent that play
     * writes into it apply to every later request of that player. This holds until the next
     * channel overwrites them.
     */
    public final OkHttpDataSource.Factory streamingHttp;
    public final OkHttpDataSource.Factory httpClient;
    /**
     * Both fields are written only inside the synchronized methods; volatile lets unsynchronized
     * reads see the latest pair.
     */
    public volatile DefaultDrmSessionManager drmManager;
    public volatile String activeDrmKey;

    public ChannelPlayer(Context context, String tag) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.tag = tag;
        this.multicastHelper = new MulticastHelper(context, 12);
        Http http = Http.INSTANCE;
        this.streamingHttp = new OkHttpDataSource.Factory(http.getStreaming());
        this.httpClient = new OkHttpDataSource.Factory(http.getClient());
        DrmProviderFunction drmProvider = new DrmProviderFunction(12, this);
        // DefaultDataSource.Factory wraps streamingHttp, so http and https URIs go through OkHttp
        // while other URI schemes are handled by DefaultDataSource itself.
        ExoPlayer player = new ExoPlayer.Builder(context).setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, this.streamingHttp)).setDrmSessionManagerProvider(drmProvider)).build();
        Intrinsics.checkNotNullExpressionValue(player, "build(...)");
        this.exoPlayer = player;
    }

    /**
     * When both drmKey and licenseUrl are null the item has no DRM configuration. When both are
     * set, the license URL configuration replaces the key-only one, because it is assigned second.
     */
    public static MediaItem buildMediaItem(PlaybackSource source) {
        MediaItem.DrmConfiguration drmConfiguration = null;
        String drmKey = source.drmKey;
        if (drmKey != null) {
            // A ClearKey key alone gives a DRM configuration with no license URI; the key travels
            // in the item's tag.
            drmConfiguration = new MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID).build();
        }
        // Example: drmKey "k" with licenseUrl "u" gives a ClearKey configuration with license URI
        // "u", and the tag is still "k".
        String licenseUrl = source.licenseUrl;
        if (licenseUrl != null) {
            drmConfiguration = new MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID).setLicenseUri(licenseUrl).build();
        }
        return new MediaItem.Builder().setUri(source.streamUrl).setMimeType(source.mimeType)
                .setDrmConfiguration(drmConfiguration).setTag(drmKey).build();
    }

    /**
     * Records when the failure happened in Telemetry.lastErrorAt, then logs the channel name, the
     * numeric code and its name. A null channel logs "null" for the name and the URL.
     */
    public final void onPlayerError(IptvChannel channel, PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Telemetry.lastErrorAt = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder("[");
        sb.append(this.tag);
        sb.append("] KHÔNG PHÁT ĐƯỢC '");
        sb.append(channel != null ? channel.getName() : null);
        sb.append("' code=");
        sb.append(error.errorCode);
        sb.append(" (");
        sb.append(error.getErrorCodeName());
        sb.append(") url=");
        String streamUrl;
        // Only the described URL (scheme, host, first path part) is logged, never the full stream URL.
        if (channel != null && (streamUrl = channel.getStreamUrl()) != null) {
            streamUrl = StreamUtils.describeUrl(streamUrl);
        } else {
            streamUrl = null;
        }
        sb.append(streamUrl);
        Log.e("Player", sb.toString(), error);
    }

    /**
     * Reuses the cached manager only while the same key is requested and a manager exists. Any
     * other key drops the old manager and builds a new one from the provider. Example: "a" then
     * "a" again returns the same manager, and "b" releases it and invokes the provider. A null key
     * throws NullPointerException at equals.
     */
    public final synchronized DefaultDrmSessionManager getDrmSessionManager(String key, Function0 provider) {
        if (!key.equals(this.activeDrmKey) || this.drmManager == null) {
            // The old manager is released before its replacement is created, so only one manager
            // is held at a time.
            releaseDrmSession();

            this.drmManager = (DefaultDrmSessionManager)provider.invoke();
            this.activeDrmKey = key;
        }
        DefaultDrmSessionManager manager = this.drmManager;

        // Throws if the provider returned null.
        Intrinsics.checkNotNull(manager);
        return manager;
    }

    /**
     * Mở một IptvChannel; trả false nếu không phát được.
     */
    public final boolean play(IptvChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        PlaybackSource playbackSource = StreamUtils.buildPlaybackSource(channel);
        Log.i("Player", "[" + this.tag + "] mở '" + channel.getName() + "' " + playbackSource.describe());
        // A URL without "://" yields an empty scheme.
        String scheme = StringsKt.substringBefore(playbackSource.streamUrl, "://", "");
        Locale rootLocale = Locale.ROOT;
        // Locale.ROOT keeps the lowercasing independent of the device locale.
        String lowerScheme = scheme.toLowerCase(rootLocale);
        Intrinsics.checkNotNullExpressionValue(lowerScheme, "toLowerCase(...)");
        if (!StreamUtils.supportedSchemes.contains(lowerScheme)) {
            try {
                // Stop failures are caught and their result discarded, so cleanup still reaches
                // the lock release and the false return.
                this.exoPlayer.stop();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            // Frees a lock still held for the previous channel, since this channel will not play.
            this.multicastHelper.releaseLock();
            // Here the fallback text replaces the scheme in the message when the URL has no "://".
            Log.e("Player", "[" + this.tag + "] KHÔNG PHÁT ĐƯỢC '" + channel.getName() + "' — scheme không được phép: " + StringsKt.substringBefore(playbackSource.streamUrl, "://", "(không có scheme)"));
            return false;
        }
        MulticastHelper multicastHelper = this.multicastHelper;
        String url = playbackSource.streamUrl;
        Intrinsics.checkNotNullParameter(url, "streamUrl");
        // Any lock from the previous channel is dropped first; a new one is taken below only if
        // this stream needs it.
        multicastHelper.releaseLock();
        String urlScheme = StringsKt.substringBefore(url, "://", "").toLowerCase(rootLocale);
        Intrinsics.checkNotNullExpressionValue(urlScheme, "toLowerCase(...)");
        if (urlScheme.equals("udp") || urlScheme.equals("rtp")) {
            String address = StringsKt.removePrefix(StringsKt.substringAfter(url, "://", url), "@");
            String hostPort = StringsKt.substringBefore(address, ":", address);
            String host = StringsKt.substringBefore(hostPort, "/", hostPort);
            // An empty host takes no lock.
            if (host.length() != 0) {
                List parts = StringsKt.split(host, new char[]{'.'}, false, 0);
                // Giữ multicast lock trừ khi host là IPv4 hợp lệ nằm ngoài dải 224–239.
                boolean needsLock = true;
                // A host that does not split into four parts, such as a name, keeps needsLock
                // true.
                if (parts.size() == 4) {
                    Iterable octets = (Iterable)parts;
                    boolean allInRange = true;
                    if (!(octets instanceof Collection) || !((Collection)octets).isEmpty()) {
                        Iterator iterator = octets.iterator();
                        while (iterator.hasNext()) {
                            Object element = iterator.next();
                            String hostPart = (String)element;
                            // A part that is not an integer becomes -1, so it fails the range
                            // check.
                            Integer parsed = StringsKt.toIntOrNull(hostPart);
                            int octet = 0;
                            if (parsed != null) {
                                octet = parsed.intValue();
                            } else {
                                octet = -1;
                            }
                            if (octet < 0 || octet >= 256) {
                                allInRange = false;
                                break;
                            }
                        }
                    }
                    if (allInRange) {
                        // parseInt cannot fail here because all four parts have already parsed as
                        // 0–255.
                        int firstOctet = Integer.parseInt((String)parts.get(0));
                        // Example: first octet 239 keeps the lock and 192 drops it.
                        needsLock = 224 <= firstOctet && firstOctet < 240;
                    }
                }
                if (needsLock) {
                    WifiManager wifi = multicastHelper.wifiManager;
                    // Without a WifiManager no lock is created and null is stored.
                    WifiManager.MulticastLock multicastLock = wifi != null ? wifi.createMulticastLock("launchpad-iptv") : null;
                    if (multicastLock != null) {
                        // Not reference counted, so one release frees the lock however many times
                        // it was acquired.
                        multicastLock.setReferenceCounted(false);
                        multicastLock.acquire();
                    }
                    // Stored so that releaseLock can free it on the next channel or on failure.
                    multicastHelper.lock = multicastLock;
                }
            }
        }
        // The headers are replaced as a whole under media3's lock, so a request in progress never
        // sees half of the old set and half of the new.
        this.streamingHttp.setDefaultRequestProperties(playbackSource.headers);
        this.streamingHttp.setUserAgent(playbackSource.userAgent);
        try {
            // Only exceptions thrown while setting or preparing the item are caught here. A true
            // result means preparation started, not that the stream plays.
            this.exoPlayer.setMediaItem(buildMediaItem(playbackSource));
            this.exoPlayer.prepare();
            return true;
        } catch (Exception e) {
            try {
                this.exoPlayer.stop();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            this.multicastHelper.releaseLock();
            Log.e("Player", "[" + this.tag + "] KHÔNG PHÁT ĐƯỢC '" + channel.getName() + "' ngay khi nạp — " + playbackSource.describe(), e);
            return false;
        }
    }

    /**
     * Release errors are swallowed and both fields are cleared regardless, so the next
     * getDrmSessionManager call always builds a fresh manager.
     */
    public final synchronized void releaseDrmSession() {
        try {
            DefaultDrmSessionManager manager = this.drmManager;
            if (manager != null) {
                manager.release();
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }

        this.drmManager = null;
        this.activeDrmKey = null;
    }
}
