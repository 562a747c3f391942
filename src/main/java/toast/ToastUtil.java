package toast;

import android.content.Context;
import android.widget.Toast;

/** The app's toasts: a message shown for about durationMs (Android's short or long toast). */
public final class ToastUtil {
    public static void show(Context context, String message, long durationMs) {
        Toast.makeText(context, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, long durationMs) {
        show(context, message, durationMs);
    }
}
