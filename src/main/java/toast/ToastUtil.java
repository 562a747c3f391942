package toast;

import android.content.Context;
import android.widget.Toast;

import app.voicekey.KeyBinding;

/** The app's toasts: a message shown for about durationMs (Android's short or long toast); also the voice-key binding parser. */
public final class ToastUtil {
    public static void show(Context context, String message, long durationMs) {
        Toast.makeText(context, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, long durationMs) {
        show(context, message, durationMs);
    }

    /**
     * The stored voice-key binding "keyCode:scanCode:longPress" (keyCode and scanCode in hex,
     * longPress 1 or 0, e.g. "e7:0:0"), or null when it is blank, malformed or names no key.
     */
    public static KeyBinding parseBinding(String hex) {
        if (hex == null) return null;
        String[] parts = hex.trim().split(":");
        if (parts.length != 3) return null;
        try {
            int keyCode = Integer.parseInt(parts[0], 16);
            int scanCode = Integer.parseInt(parts[1], 16);
            if (keyCode == 0 && scanCode == 0) return null;
            return new KeyBinding(keyCode, scanCode, parts[2].equals("1"));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
