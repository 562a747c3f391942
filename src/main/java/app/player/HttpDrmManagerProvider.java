/*
 * Builds a ClearKey DRM session manager on the framework MediaDrm that fetches licenses over HTTP
 * from the stored URI. Requests go through the owner's httpClient factory, not streamingHttp, so
 * the per-channel headers that play sets are not sent with license calls.
 */
package app.player;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class HttpDrmManagerProvider extends Lambda implements Function0 {
    public final Uri licenseUri;
    public final ChannelPlayer owner;

    public HttpDrmManagerProvider(Uri licenseUri, ChannelPlayer owner) {
        super(0);
        this.licenseUri = licenseUri;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // With forceDefaultLicenseUrl false, a license URL carried in the key request takes
        // precedence over the stored URI.
        DefaultDrmSessionManager manager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER).build(new HttpMediaDrmCallback(this.licenseUri.toString(), false, this.owner.httpClient));
        Intrinsics.checkNotNullExpressionValue(manager, "build(...)");
        return manager;
    }
}
