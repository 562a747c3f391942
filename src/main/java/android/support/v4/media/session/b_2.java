package android.support.v4.media.session;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.alnotor.launchpadtv.data.local.SettingsManager;

/** Screen helpers that R8 placed in this package. */
public final class b_2 {
    /** Pads the activity's content by the saved overscan percentage of the screen on each side. */
    public static void c(Activity activity) {
        int percent = new SettingsManager(activity).getOverscanPercent();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int horizontal = metrics.widthPixels * percent / 100;
        int vertical = metrics.heightPixels * percent / 100;
        View content = activity.findViewById(android.R.id.content);
        content.setPadding(horizontal, vertical, horizontal, vertical);
    }
}
