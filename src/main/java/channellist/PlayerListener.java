/*
 * Handles the channel list's preview-player events. A playback error goes to the ChannelPlayer
 * session with the selected channel, and the preview error view is shown. When the tracks change,
 * the current video bitrate appears in Mbps.
 */
package channellist;

import android.view.View;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;

import app.player.ChannelPlayer;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;

import java.util.Locale;

/** The preview player's events: a playback error shows the preview error, the video's bitrate shows in Mbps. */
public final class PlayerListener implements Player.Listener {
    public final ChannelListActivity activity;
    public final ChannelPlayer session;

    public PlayerListener(ChannelListActivity activity, ChannelPlayer session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The session is told first, with whichever channel is selected at the moment of the
        // error.
        this.session.onPlayerError(this.activity.selectedChannel(), error);
        this.activity.previewError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Format format = this.session.exoPlayer.getVideoFormat();
        // With no video format yet, or an unknown bitrate (Format.NO_VALUE is -1), the label is
        // left unchanged.
        if (format == null || format.bitrate <= 0) {
            return;
        }
        // Locale.US keeps a dot as the decimal mark. For example, 4500000 bps shows as 4.5.
        this.activity.previewBitrate.setText(this.activity.getString(R.string.channel_bitrate,
                String.format(Locale.US, "%.1f", format.bitrate / 1000000.0f)));
        this.activity.previewBitrate.setVisibility(View.VISIBLE);
    }
}
