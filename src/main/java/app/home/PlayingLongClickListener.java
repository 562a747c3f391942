package app.home;

import android.view.View;

import player.PlayingInfo;

/** A long press on the now-playing card or its button hides the card (stops and dismisses the session). */
public final class PlayingLongClickListener implements View.OnLongClickListener {
    public final HomeAdapter adapter;
    public final PlayingInfo info;
    public final int kind;

    public PlayingLongClickListener(HomeAdapter adapter, PlayingInfo info, int kind) {
        this.adapter = adapter;
        this.info = info;
        this.kind = kind;
    }

    /**
     * Both kinds of view use the same dismiss callback.
     */
    @Override
    public boolean onLongClick(View view) {
        this.adapter.onNowPlayingDismiss.invoke(this.info);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
