/*
 * Created with a HomeAdapter, a PlayingInfo and a variant number. On click it passes the stored
 * item to one of two HomeAdapter callbacks, chosen by the variant fixed when the listener was
 * built.
 */
package app.home;

import android.view.View;

import player.PlayingInfo;

/**
 * Click handler carrying a playing item: variant 0 opens its app, variant 1 toggles play/pause.
 */
public final class PlayingClickListener implements View.OnClickListener {
    public final int variant;
    public final HomeAdapter owner;
    public final PlayingInfo item;

    public PlayingClickListener(HomeAdapter homeAdapter, PlayingInfo playingInfo, int variant) {
        this.variant = variant;
        this.owner = homeAdapter;
        this.item = playingInfo;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.owner.onNowPlayingOpen.invoke(this.item);
                break;
            // Any variant other than 0 reaches the toggle callback, not just 1.
            default:
                this.owner.onNowPlayingToggle.invoke(this.item);
                break;
        }
    }
}
