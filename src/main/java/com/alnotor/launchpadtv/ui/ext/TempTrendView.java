/*
 * Draws a line chart of two numeric series over a window of columns: the second series as a dashed
 * line, and the main series as a solid line split at the selected column, with a dot on that
 * column. setData stores the lists, the selected index and the clamped window, then invalidates.
 * onDraw rounds the visible values and scales both series to one shared vertical range. It maps
 * each column to an x position spread evenly across the view width. The path and paints are fields
 * reused on every draw, so each stroke resets the path first. A series switches to the hot color
 * when any of its rounded values exceeds 35.
 */
package com.alnotor.launchpadtv.ui.ext;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.RangesKt;

import theme.ThemeColors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;


/** Đồ thị đường nhiệt độ theo giờ:
 *  nét đứt = dãy thứ hai, nét liền = dãy chính,
 *  nét liền chia hai phần tại cột đang chọn; trên 35 độ thì đổi sang màu nóng. */
public final class TempTrendView extends View {
    /**
     * Stroke for the main series, 2dp wide with round caps and joins; onDraw sets its color
     * separately for each of the two parts.
     */
    public final Paint solidPaint;
    /**
     * Stroke for the second series, 1.5dp wide, dashed 6dp on and 4dp off; onDraw sets its color
     * on every draw.
     */
    public final Paint dashedPaint;
    /**
     * Fill for the selection dot, which always takes the color of the part of the main line after
     * the selected column.
     */
    public final Paint dotPaint;
    /**
     * One path is rebuilt for each stroke, so every stroke begins with reset to drop the previous
     * one.
     */
    public final Path path;
    /**
     * Pixels per dp, used to scale stroke widths, dash lengths and the vertical padding.
     */
    public final float density;

    // Màu mờ cho nét đứt và phần nét liền trước cột đang chọn
    public final int dimColor;
    /**
     * Resolved from the theme on first use rather than at construction.
     */
    public final Lazy accentColor;
    public final Lazy hotColor;

    /**
     * Full series; only the slice from startIndex to endIndex is drawn.
     */
    public List<Double> primaryValues = (List) EmptyList.INSTANCE;

    /**
     * May be shorter than primaryValues; only the part inside the window is drawn, and it starts
     * at the first column.
     */
    public List<Double> secondaryValues = (List) EmptyList.INSTANCE;

    /**
     * Absolute index into primaryValues; -1 means no column is selected, so the bright part of the
     * line starts at the first column and no dot is drawn.
     */
    public int selectedIndex = -1;
    /**
     * Inclusive window bounds. Both start at 0, so before setData the window has one column and
     * onDraw draws nothing.
     */
    public int startIndex;
    public int endIndex;

    // Màu nóng cho dãy có giá trị trên 35 độ
    private static final int HOT_COLOR = Color.rgb(255, 107, 74);

    public TempTrendView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.density = getResources().getDisplayMetrics().density;

        Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setStrokeWidth(2.0F * this.density);
        solidPaint.setStrokeCap(Paint.Cap.ROUND);
        solidPaint.setStrokeJoin(Paint.Join.ROUND);
        this.solidPaint = solidPaint;

        Paint dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(1.5F * this.density);
        dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{6.0F * this.density, 4.0F * this.density}, 0.0F));
        this.dashedPaint = dashedPaint;

        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint = dotPaint;

        this.path = new Path();
        this.dimColor = Color.argb(114, 138, 147, 166);
        this.accentColor = LazyKt.lazy(() -> ThemeColors.accentColor(context));
        this.hotColor = LazyKt.lazy(() -> HOT_COLOR);
    }

    private final int getAccent() {
        return ((Number) this.accentColor.getValue()).intValue();
    }

    private final int getHot() {
        return ((Number) this.hotColor.getValue()).intValue();
    }

    /** Nạp dữ liệu và khoảng hiển thị [start, end] (kẹp vào chỉ số hợp lệ của primary);
     * index là cột đang chọn. */
    public final void setData(final List<Double> primary, final List<Double> secondary,
                              final int index, final int start, final int end) {
        this.primaryValues = primary;
        this.secondaryValues = secondary;
        this.selectedIndex = index;
        // Only start is clamped to 0 and end to the last index of primary; the secondary list may
        // be shorter, which onDraw handles by clamping both ends of its window to its size.
        this.startIndex = start < 0 ? 0 : start;
        // For an empty list this is -1, which leaves the window shorter than two points, so onDraw
        // returns early.
        int maxEnd = CollectionsKt.getLastIndex(primary);
        this.endIndex = end > maxEnd ? maxEnd : end;
        invalidate();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        // Example: start 2 and end 7 give 6 columns. A line needs at least two points, so a
        // smaller window draws nothing.
        final int pointCount = this.endIndex - this.startIndex + 1;
        if (pointCount < 2) {
            return;
        }

        final List<Double> visiblePrimary =
                this.primaryValues.subList(this.startIndex, Math.min(this.endIndex + 1, this.primaryValues.size()));
        // Both bounds are clamped to the size of the second list, so a shorter list yields a
        // shorter or empty slice instead of an out-of-range error.
        final List<Double> visibleSecondary =
                this.secondaryValues.subList(Math.min(this.startIndex, this.secondaryValues.size()),
                        Math.min(this.endIndex + 1, this.secondaryValues.size()));

        // Làm tròn cả hai dãy rồi mới lấy min/max cho trục dọc
        ArrayList<Double> roundedPrimary = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(visiblePrimary, 10));
        // Math.rint rounds halves to even: 21.5 becomes 22, and 22.5 also becomes 22.
        Iterator primaryIt = visiblePrimary.iterator();

        Iterator valuesIt;
        while (primaryIt.hasNext()) {
            Number v = (Number) primaryIt.next();
            roundedPrimary.add(Math.rint(v.doubleValue()));
        }

        ArrayList<Double> roundedSecondary = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(visibleSecondary, 10));
        Iterator secondaryIt = visibleSecondary.iterator();

        while (secondaryIt.hasNext()) {
            Number v = (Number) secondaryIt.next();
            roundedSecondary.add(Math.rint(v.doubleValue()));
        }

        // The primary slice always holds exactly pointCount values, because endIndex never exceeds
        // the last index, so this combined list is never empty.
        List<Double> allRounded = CollectionsKt.plus(roundedPrimary, roundedSecondary);
        valuesIt = allRounded.iterator();
        double min;
        if (!valuesIt.hasNext()) {
            throw new NoSuchElementException();
        } else {
            min = ((Number) valuesIt.next()).doubleValue();

            while (valuesIt.hasNext()) {
                min = Math.min(min, ((Number) valuesIt.next()).doubleValue());
            }

            valuesIt = allRounded.iterator();
            double max;
            if (!valuesIt.hasNext()) {
                throw new NoSuchElementException();
            } else {
                max = ((Number) valuesIt.next()).doubleValue();

                while (valuesIt.hasNext()) {
                    max = Math.max(max, ((Number) valuesIt.next()).doubleValue());
                }

                double range = max - min;
                // A floor of 4 degrees keeps a nearly flat series from stretching over the whole
                // height. With values 20 and 21 the range becomes 4, and 21 sits a quarter of the
                // way up.
                if (range < 4.0) {
                    range = 4.0;
                }

                // 3dp of padding at the top and bottom keeps the stroke and the dot inside the
                // view; usable is the height left between them.
                float pad = 3.0F * this.density;
                float usable = (float) this.getHeight() - (float) 2 * pad;
                // Column of the selection inside the window, clamped so an index outside the
                // window still splits the line. For example, -1 becomes column 0, and an index
                // past endIndex becomes the last column.
                int selectedColumn = RangesKt.coerceIn(this.selectedIndex - this.startIndex, 0, pointCount - 1);
                boolean primaryHot = false;
                boolean secondaryHot = false;
                // A series is hot when any rounded value is above 35: 35.4 rounds to 35 and is not
                // hot, while 35.6 rounds to 36 and is.
                if (!roundedPrimary.isEmpty()) {
                    Iterator it = roundedPrimary.iterator();

                    while (it.hasNext()) {
                        if (((Number) it.next()).doubleValue() > 35.0) {
                            primaryHot = true;
                            break;
                        }
                    }
                }

                if (!roundedSecondary.isEmpty()) {
                    Iterator it = roundedSecondary.iterator();

                    while (it.hasNext()) {
                        if (((Number) it.next()).doubleValue() > 35.0) {
                            secondaryHot = true;
                            break;
                        }
                    }
                }

                // The dashed line takes the hot color or the dim color, never the accent.
                this.dashedPaint.setColor(secondaryHot ? this.getHot() : this.dimColor);
                // Nét đứt cho dãy thứ hai
                this.path.reset();
                // Drawn only when the second series has a visible point.
                if (!roundedSecondary.isEmpty()) {
                    // Point i of the second slice goes to column i, so the dashed line begins at
                    // the window's first column and ends early when that list is shorter.
                    this.path.moveTo(indexToX(this, pointCount, 0),
                            valueToY(pad, usable, min, range, roundedSecondary.get(0).doubleValue()));
                    int secondarySize = roundedSecondary.size();

                    for (int i = 1; i < secondarySize; ++i) {
                        this.path.lineTo(indexToX(this, pointCount, i),
                                valueToY(pad, usable, min, range, roundedSecondary.get(i).doubleValue()));
                    }

                    canvas.drawPath(this.path, this.dashedPaint);
                }
                // Nét liền của dãy chính chia hai đoạn tại cột đang chọn
                final List<Double> before = roundedPrimary.subList(0, selectedColumn + 1);
                // Both parts share the point at selectedColumn, so the two solid segments join without a
                // gap.
                final List<Double> after = roundedPrimary.subList(selectedColumn, pointCount);
                // When the main series is hot, both parts use the hot color and only the dot marks
                // the split. Otherwise the part before the selection is dim and the part after is
                // in the accent color.
                final int afterColor = primaryHot ? this.getHot() : this.getAccent();
                final int beforeColor = primaryHot ? this.getHot() : this.dimColor;
                // A part with one point has no segment to draw. This happens before column 0 and
                // after the last column.
                if (before.size() >= 2) {
                    this.solidPaint.setColor(beforeColor);
                    this.path.reset();
                    this.path.moveTo(indexToX(this, pointCount, 0),
                            valueToY(pad, usable, min, range, before.get(0).doubleValue()));
                    final int n = before.size();
                    for (int i = 1; i < n; i++) {
                        this.path.lineTo(indexToX(this, pointCount, i),
                                valueToY(pad, usable, min, range, before.get(i).doubleValue()));
                    }
                    canvas.drawPath(this.path, this.solidPaint);
                }
                if (after.size() >= 2) {
                    this.solidPaint.setColor(afterColor);
                    this.path.reset();
                    // The after part begins at selectedColumn, so each of its x positions is
                    // offset by that column.
                    this.path.moveTo(indexToX(this, pointCount, selectedColumn),
                            valueToY(pad, usable, min, range, after.get(0).doubleValue()));
                    final int n = after.size();
                    for (int i = 1; i < n; i++) {
                        this.path.lineTo(indexToX(this, pointCount, selectedColumn + i),
                                valueToY(pad, usable, min, range, after.get(i).doubleValue()));
                    }
                    canvas.drawPath(this.path, this.solidPaint);
                }
                // Chấm tròn tại cột đang chọn nếu cột nằm trong khoảng hiển thị
                if (this.startIndex <= this.selectedIndex && this.selectedIndex <= this.endIndex) {
                    this.dotPaint.setColor(afterColor);
                    canvas.drawCircle(indexToX(this, pointCount, selectedColumn),
                            valueToY(pad, usable, min, range, roundedPrimary.get(selectedColumn).doubleValue()), pad, this.dotPaint);
                }
            }
        }
    }

    /**
     * Spreads n columns evenly from x 0 to the full width. With width 300 and n 4, the columns
     * land at 0, 100, 200 and 300. onDraw only calls this with n of at least 2.
     */
    public static final float indexToX(final TempTrendView view, final int n, final int i) {
        return (float) (view.getWidth() * i) / (n - 1);
    }

    /**
     * Maps min to the bottom of the usable band and min plus range to its top. With pad 6, usable
     * 88, min 20 and range 4, value 21 gives t 0.25 and y 6 + 0.75 × 88 = 72.
     */
    public static final float valueToY(final float pad, final float usable, final double min, final double range,
                                       final double value) {
        float t = (float) ((value - min) / range);
        return pad + (1.0F - t) * usable;
    }

}
