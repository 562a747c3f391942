/*
 * On focus, gives the action button a rounded, translucent background with an accent outline,
 * built in code and sized by density, and keeps the player overlay from hiding. On focus loss, it
 * puts back the normal drawable.
 */
package app.player;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.ui.player.PlayerActivity;

/** The focused action button gets an accent outline; focus moving in the row keeps the overlay up. */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final float density;
    public final PlayerActivity activity;

    public FocusHighlightListener(float density, PlayerActivity activity) {
        this.density = density;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Replacing the background drops the GradientDrawable made on focus.
            view.setBackgroundResource(R.drawable.bg_action_button);
            return;
        }
        GradientDrawable background = new GradientDrawable();
        // Sizes are in dp times density. At density 2 the radius is 16px and the stroke 4px. The
        // int cast truncates, so density 1.5 gives a stroke of 3px.
        background.setCornerRadius(8 * density);
        background.setColor(0x33FFFFFF);
        background.setStroke((int) (2 * density), ContextCompat.getColor(activity, R.color.accent));
        view.setBackground(background);
        activity.scheduleOverlayHide();
    }
}
