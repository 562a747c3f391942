package theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;

import app.accent.AccentPalette;

/** Colours of the app's theme. */
public final class ThemeColors {
    /** The accent colour that marks current choices: the one chosen on the accent page. */
    public static int accentColor(Context context) {
        // A new SettingsManager is read on every call, so the result always follows the saved
        // accentId.
        return AccentPalette.find(new SettingsManager(context).getAccentId()).getColor();
    }

    /** The tint of the icons drawn on tiles (the store tile's icon). */
    public static int iconTint(Context context) {
        // Resolved through the context, so theme and night-mode colour resources apply.
        return ContextCompat.getColor(context, R.color.text_primary);
    }

    /** The colour of secondary text. */
    public static int subtle(Context context) {
        return ContextCompat.getColor(context, R.color.text_muted);
    }
}
