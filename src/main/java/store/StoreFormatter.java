package store;

import android.content.Context;

import com.alnotor.launchpadtv.data.remote.StoreAppDto;

import java.util.Locale;

/** The one-line meta of a store app: version, size and the category it is listed under. */
public final class StoreFormatter {
    /**
     * defaults: the default-argument bits of the call; bit 4 leaves the category out (the version
     * buttons of the detail panel).
     */
    public static String format(Context context, StoreAppDto app, String category, int defaults) {
        StringBuilder text = new StringBuilder("v").append(app.getVersion());
        Long size = app.getSizeBytes();
        if (size != null) {
            // Decimal megabytes, and a size of 0 is still shown: 2500000 bytes gives "2.5 MB".
            // Locale.US keeps the point.
            text.append(" · ").append(String.format(Locale.US, "%.1f MB", size / 1000000.0d));
        }
        // Only bit 4 is tested; other bits change nothing.
        if ((defaults & 4) == 0 && category != null) {
            text.append(" · ").append(category);
        }
        return text.toString();
    }
}
