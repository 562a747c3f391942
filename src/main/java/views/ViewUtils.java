package views;

import android.content.Context;
import android.view.View;

/** View helpers shared by the screens: dp conversion and the TV focus effect. */
public final class ViewUtils {
    public static int dpToPx(View view, int dp) {
        return Math.round(dpToPxFloat(view.getContext(), dp));
    }

    public static float dpToPxFloat(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Focused views grow a little, so the D-pad position is easy to see on a TV. */
    public static void applyFocusEffect(View view) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            float scale = hasFocus ? 1.06f : 1.0f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
        });
    }
}
