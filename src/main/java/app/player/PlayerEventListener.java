/*
 * Listens to the full-screen player and turns its events into changes on PlayerActivity's views. A
 * state change sets the spinner. A track change refreshes the bitrate label. An error goes first
 * to the player session, then, when a current channel exists, shows its overlay and a toast naming
 * it.
 */
package app.player;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.player.PlayerActivity;

import kotlin.collections.CollectionsKt;
import toast.ToastUtil;

/** The full-screen player's events: the spinner while buffering, the error overlay and toast, the bitrate label. */
public final class PlayerEventListener implements Player.Listener {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Every state other than BUFFERING hides the spinner, READY, IDLE and ENDED alike.
        activity.buffering.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The failed channel is taken to be the one at currentIndex. It is null when the index is
        // outside the list.
        IptvChannel channel = (IptvChannel) CollectionsKt.getOrNull(activity.channels, activity.currentIndex);
        ChannelPlayer session = activity.playerSession;
        // The session handles the error even when no channel is found; the overlay and toast
        // follow only with a channel.
        if (session != null) {
            session.onPlayerError(channel, error);
        }
        if (channel == null) {
            return;
        }
        // As when play() refuses a channel: its name stays up with the error hint.
        activity.showChannelOverlay(channel);
        activity.resetOverlay();
        ToastUtil.show(activity, activity.getString(R.string.error_channel, channel.getName()), 1900L);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // The label is recomputed whenever the track set changes.
        activity.updateBitrateLabel();
    }
}
