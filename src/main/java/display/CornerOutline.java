package display;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a view to a rectangle with rounded corners of the given radius in pixels. */
public final class CornerOutline extends ViewOutlineProvider {
    public final float radius;
    public final int kind;

    public CornerOutline(float radius, int kind) {
        this.radius = radius;
        this.kind = kind;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Uses the view's current size, so the outline follows the view's size. It clips only
        // where clipToOutline is on.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }
}
