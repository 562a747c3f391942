/*
 * Builds a ClearKey DRM session manager on the framework MediaDrm that answers license requests
 * locally from the stored key string instead of over the network. Each invoke builds a new
 * manager, so any reuse is left to the caller.
 */
package app.player;

import androidx.media3.common.C;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class ClearKeyDrmManagerProvider extends Lambda implements Function0 {
    public final String licenseKey;

    public ClearKeyDrmManagerProvider(String licenseKey) {
        super(0);
        this.licenseKey = licenseKey;
    }

    @Override
    public final Object invoke() {
        DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER);
        // The key string's UTF-8 bytes are handed back unchanged as the license response.
        byte[] bytes = this.licenseKey.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        DefaultDrmSessionManager manager = builder.build(new LocalMediaDrmCallback(bytes));
        Intrinsics.checkNotNullExpressionValue(manager, "build(...)");
        return manager;
    }
}
