package theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.alnotor.launchpadtv.R;

/** Colours of the app's theme. */
public final class ThemeColors {
    /** The accent colour that marks current choices. */
    public static int accentColor(Context context) {
        return ContextCompat.getColor(context, R.color.accent);
    }

    /** The tint of the icons drawn on tiles (the store tile's icon). */
    public static int iconTint(Context context) {
        return ContextCompat.getColor(context, R.color.text_primary);
    }

    /** The colour of secondary text. */
    public static int subtle(Context context) {
        return ContextCompat.getColor(context, R.color.text_muted);
    }
}
