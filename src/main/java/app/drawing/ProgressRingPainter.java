package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/**
 * Bộ bút vẽ, đường vẽ và bảng màu dùng chung cho các lớp chuyển màu.
 */
public final class ProgressRingPainter {
    // Bảng màu và mốc vị trí cho chuyển màu ba điểm và bốn điểm.
    public static final int[] threeStopColors = new int[3];
    /**
     * Gradient stops sit at the start, middle and end, so each of the three colors owns an equal
     * half of the span.
     */
    public static final float[] threeStopPositions = {0.0f, 0.5f, 1.0f};
    public static final int[] fourStopColors = new int[4];
    /**
     * The first two stops share position 0, so the first color is a hard edge and only the last
     * three colors blend.
     */
    public static final float[] fourStopPositions = {0.0f, 0.0f, 0.5f, 1.0f};

    public final Path arcPath = new Path();
    public final Paint trackPaint = new Paint();
    public final Paint fillPaint = new Paint();
    public int outerGlowColor = ColorUtils.setAlphaComponent(Color.BLACK, 68);
    public int midGlowColor = ColorUtils.setAlphaComponent(Color.BLACK, 20);
    public int innerGlowColor = ColorUtils.setAlphaComponent(Color.BLACK, 0);
    public final Paint edgePaint;
    public final Paint blurPaint;

    public ProgressRingPainter() {
        // The fill starts with the outer glow color, which is black at alpha 68.
        fillPaint.setColor(outerGlowColor);
        trackPaint.setColor(0);
        edgePaint = new Paint(Paint.DITHER_FLAG);
        edgePaint.setStyle(Paint.Style.FILL);
        // Copies the edge paint after its style is set, so the blur paint also starts dithered and
        // filled.
        blurPaint = new Paint(edgePaint);
    }
}
