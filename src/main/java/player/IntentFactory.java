package player;

import android.content.Context;
import android.content.Intent;

import com.alnotor.launchpadtv.ui.player.PlayerActivity;

/** The intent that plays a stream in PlayerActivity, with the extras it reads. */
public final class IntentFactory {
    /**
     * Keys must match the extra names PlayerActivity reads. A null argument is still put, as a
     * null extra.
     */
    public static Intent createIntent(Context context, String streamUrl, String scope, String scopeArg, String channelName) {
        return new Intent(context, PlayerActivity.class)
                .putExtra("streamUrl", streamUrl)
                .putExtra("scope", scope)
                .putExtra("scopeArg", scopeArg)
                .putExtra("channelName", channelName);
    }
}
