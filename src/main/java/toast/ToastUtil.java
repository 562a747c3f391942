package toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.alnotor.launchpadtv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.voicekey.KeyBinding;

/**
 * The app's toasts (a message shown for about durationMs), its confirmations and small text
 * helpers; also the voice-key binding parser.
 */
public final class ToastUtil {
    public static void show(Context context, String message, long durationMs) {
        // Toast offers only two lengths, so durationMs is a threshold, not a duration: 1900 gives
        // LENGTH_SHORT, 2500 gives LENGTH_LONG, and exactly 2000 is still short.
        Toast.makeText(context, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, long durationMs) {
        show(context, message, durationMs);
    }

    public static void showMessage(Context context, String message) {
        show(context, message, 1900L);
    }

    /**
     * Asks before a reload: "reload" runs the plain reload, "clear and reload" launches the coroutine
     * that clears the caches first in the screen's lifecycle.
     */
    public static void showConfirm(Context context, String message, Function2 clearAndReload, Function0 reload) {
        // The positive button reloads directly. The neutral one casts context to LifecycleOwner
        // when pressed, so context must be an activity or similar, or that press throws. Cancel
        // only closes.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm_reload, (dialog, which) -> reload.invoke())
                .setNeutralButton(R.string.confirm_clear_and_reload, (dialog, which) -> BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, clearAndReload))
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    public static String formatDate(Date date, TimeZone timeZone, String pattern) {
        // A new SimpleDateFormat on each call, since the class is not thread-safe. The default
        // locale sets month and day names.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /** A "label   value" row of a dialog's info list. */
    public static View createInfoRow(Context context, String label, String value) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Padding is raw pixels, not dp.
        row.setPadding(0, 4, 0, 4);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextColor(ContextCompat.getColor(context, R.color.text_muted));
        // Width 0 with weight 1 gives the label all the width the value's wrapped text leaves. The
        // value stays at the end.
        row.addView(labelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(context);
        valueView.setText(value);
        valueView.setGravity(Gravity.END);
        valueView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        row.addView(valueView);
        return row;
    }

    /**
     * The stored voice-key binding "keyCode:scanCode:longPress" (keyCode and scanCode in hex,
     * longPress 1 or 0, e.g. "e7:0:0"), or null when it is blank, malformed or names no key.
     */
    public static KeyBinding parseBinding(String binding) {
        if (binding == null) return null;
        // "" splits to one part, and "e7:0:" drops its trailing empty part and gives two, so both
        // return null.
        String[] parts = binding.trim().split(":");
        if (parts.length != 3) return null;
        try {
            // Hex, so "e7" is 231. "-1" parses. "ffffffff" overflows int, and any non-hex text
            // throws; both are caught below.
            int keyCode = Integer.parseInt(parts[0], 16);
            int scanCode = Integer.parseInt(parts[1], 16);
            // Both codes zero names no key. One non-zero code is enough.
            if (keyCode == 0 && scanCode == 0) return null;
            // Only the exact text "1" means long press. "true" or "01" read as false.
            return new KeyBinding(keyCode, scanCode, parts[2].equals("1"));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
