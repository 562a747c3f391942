/*
 * Handles the media play, pause and play/pause keys on the now-playing card by passing the card's
 * PlayingInfo to the adapter's toggle callback.
 */
package playback;

import android.view.KeyEvent;
import android.view.View;

import app.home.HeroHolder;
import app.home.HomeAdapter;
import player.PlayingInfo;

/** The media play/pause keys on the now-playing card toggle the session it shows. */
public final class PlayPauseKeyListener implements View.OnKeyListener {
    public final HeroHolder holder;
    public final HomeAdapter adapter;
    public final PlayingInfo info;
    public final int kind;

    public PlayPauseKeyListener(HeroHolder holder, HomeAdapter adapter, PlayingInfo info, int kind) {
        this.holder = holder;
        this.adapter = adapter;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean playPause = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
        // Only the key-down event toggles, so one press and its key-up toggle once.
        if (playPause && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.adapter.onNowPlayingToggle.invoke(this.info);
        }
        // Returns true for both the down and up of these keys, which consumes them; other keys
        // pass through unhandled.
        return playPause;
    }
}
