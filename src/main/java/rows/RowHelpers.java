package rows;

import android.view.View;

import java.util.List;

/** The app's list-row helpers. */
public final class RowHelpers {
    /** Resets a recycled row to its unfocused size, so a scale left from focus does not stay. */
    public static void resetScale(View view) {
        // A focused row keeps its scale, so the focus effect stays while it has focus.
        if (!view.isFocused()) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
    }

    /** Index of value in list, or -1. */
    public static int indexOf(List list, Object value) {
        return list.indexOf(value);
    }

    /** The entry of indices closest to index (the first of two equally close), or null when there is none. */
    public static Integer nearest(int index, List<Integer> indices) {
        Integer best = null;
        for (Integer candidate : indices) {
            // Strict < keeps the earlier of two equally close entries: index 5 with [3, 7] gives
            // 3. An empty list gives null.
            if (best == null || Math.abs(candidate - index) < Math.abs(best - index)) {
                best = candidate;
            }
        }
        return best;
    }
}
