package drm;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

import app.player.ChannelPlayer;
import app.player.ClearKeyDrmManagerProvider;
import app.player.HttpDrmManagerProvider;

/**
 * The player's DRM: a ClearKey JWK Set in the item's tag gives a local session, a licence URI an
 * HTTP one; the owner keeps at most one session manager. Clear items get none.
 */
public final class DrmProviderFunction implements DrmSessionManagerProvider {
    /**
     * Keys the sessions this provider hands out: the owner's getDrmSessionManager is passed the
     * tag string or the licence URI string.
     */
    public final ChannelPlayer owner;

    public DrmProviderFunction(int kind, ChannelPlayer owner) {
        this.owner = owner;
    }

    @Override
    public DrmSessionManager get(MediaItem mediaItem) {
        MediaItem.LocalConfiguration local = mediaItem.localConfiguration;
        if (local == null || local.drmConfiguration == null) {
            return DrmSessionManager.DRM_UNSUPPORTED;
        }
        // A String tag is taken as the ClearKey JWK Set and wins over any licence URI of the same
        // item.
        if (local.tag instanceof String) {
            String key = (String) local.tag;
            return owner.getDrmSessionManager(key, new ClearKeyDrmManagerProvider(key));
        }
        Uri licenseUri = local.drmConfiguration.licenseUri;
        // A DRM configuration with neither a String tag nor a licence URI gets no session, like a
        // clear item.
        if (licenseUri != null) {
            return owner.getDrmSessionManager(licenseUri.toString(), new HttpDrmManagerProvider(licenseUri, owner));
        }
        return DrmSessionManager.DRM_UNSUPPORTED;
    }
}
