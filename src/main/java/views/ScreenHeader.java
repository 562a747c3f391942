package views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alnotor.launchpadtv.R;

import actions.ActivityAction;

/** The header of a screen: its title, an optional subtitle, and the button that closes the screen. */
public final class ScreenHeader {
    public static void show(Activity activity, int titleRes, String subtitle, int closeLabelRes) {
        ((TextView) activity.findViewById(R.id.headerTitle)).setText(titleRes);
        TextView subtitleView = activity.findViewById(R.id.headerSubtitle);
        subtitleView.setText(subtitle);
        // Only null hides the subtitle. An empty string keeps the line visible, taking its space.
        subtitleView.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        TextView close = activity.findViewById(R.id.settingsButtonClose);
        close.setText(closeLabelRes);
        // Each call replaces any earlier click listener on the close button.
        close.setOnClickListener(view -> new ActivityAction(7, activity).invoke());
    }
}
