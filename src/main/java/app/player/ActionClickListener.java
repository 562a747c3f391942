/*
 * Handles clicks on the player's action buttons, one instance per button, with its kind fixed at
 * construction. It works only on state kept by PlayerActivity. For kind 0, channels and
 * currentIndex pick the current channel and favoriteUrls mirrors the saved favourites. For the
 * audio dialog, playerSession supplies the ExoPlayer.
 */
package app.player;

import android.content.Intent;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.ui.TrackSelectionDialogBuilder;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;
import com.alnotor.launchpadtv.ui.player.PlayerActivity;

import kotlin.collections.CollectionsKt;

/** The player's action row: 0 toggles the channel's favourite, 1 opens the channel list, 2 chooses the audio track. */
public final class ActionClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final int kind;

    public ActionClickListener(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                // getOrNull gives null when currentIndex is outside the list, for example while
                // the list is still empty, and then nothing is toggled.
                IptvChannel channel = (IptvChannel) CollectionsKt.getOrNull(activity.channels, activity.currentIndex);
                if (channel == null) {
                    return;
                }
                String url = channel.getStreamUrl();
                // The toggle's result is taken as the new state: true adds the URL to the
                // in-memory set and false removes it, so the set stays in step without reloading
                // favourites.
                if (activity.iptvRepository.settings.toggleFavoriteChannel(url)) {
                    activity.favoriteUrls.add(url);
                } else {
                    activity.favoriteUrls.remove(url);
                }
                activity.updateFavoriteButton(channel);
                // Restarts the hide timer so the overlay stays up after the press.
                activity.scheduleOverlayHide();
                break;
            }
            case 1:
                activity.startActivity(new Intent(activity, ChannelListActivity.class));
                break;
            // Any kind other than 0 and 1 lands here.
            default:
                new TrackSelectionDialogBuilder(activity, activity.getString(R.string.action_audio),
                        activity.playerSession.exoPlayer, C.TRACK_TYPE_AUDIO).build().show();
                break;
        }
    }
}
