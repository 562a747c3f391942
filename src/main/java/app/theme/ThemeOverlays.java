/*
 * Wraps a context in a theme overlay named by the single attribute in overlayAttrs, read with the
 * given default style attribute and resource. If an overlay is set and is not already the
 * context's theme resource, a ContextThemeWrapper is returned. Any theme found through themeAttrs
 * is then applied on top of it. Otherwise the original context is returned unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlays {
    public static final int[] themeAttrs = {android.R.attr.theme, 2130969768};
    public static final int[] overlayAttrs = {2130969360};

    public static Context applyThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayId;
        boolean isSameOverlay;
        TypedArray ta;

        ta = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // 0 means no overlay attribute was resolved.
        overlayId = ta.getResourceId(0, 0);
        ta.recycle();

        // Skips rewrapping a context that already carries this exact overlay, so identical
        // wrappers do not pile up.
        isSameOverlay = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
        if (overlayId != 0 && !isSameOverlay) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, overlayId);
            // The theme attributes are read from the unwrapped context.
            ta = context.obtainStyledAttributes(attrs, themeAttrs);
            int androidTheme = ta.getResourceId(0, 0);
            int appTheme = ta.getResourceId(1, 0);
            ta.recycle();

            // The platform theme attribute wins when both are set; 0 from both means no extra
            // style.
            int theme = androidTheme != 0 ? androidTheme : appTheme;
            if (theme != 0) {
                // Passing true lets the theme's values override those the overlay already set.
                themedContext.getTheme().applyStyle(theme, true);
            }
            return themedContext;
        }
        return context;
    }
}
