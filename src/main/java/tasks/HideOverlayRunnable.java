package tasks;

import android.view.View;

import com.alnotor.launchpadtv.ui.player.PlayerActivity;

/** Hides the player's overlay: the scrims fade out, the action row and the channel info go. */
public final class HideOverlayRunnable implements Runnable {
    public final PlayerActivity activity;

    public HideOverlayRunnable(int kind, PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The scrims fade out. The action row and the overlay are hidden at once with GONE, which
        // also frees their layout space.
        PlayerActivity.fadeView(activity.scrimTop, false);
        PlayerActivity.fadeView(activity.scrimBottom, false);
        activity.actions.setVisibility(View.GONE);
        activity.overlay.setVisibility(View.GONE);
    }
}
