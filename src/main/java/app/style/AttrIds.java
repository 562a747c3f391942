/*
 * Attribute id arrays for obtainStyledAttributes. A TypedArray read with one of them is indexed by
 * position in that array. Reordering entries would shift the indexes used to read values.
 */
package app.style;

public abstract class AttrIds {
    /**
     * Platform attribute ids sit beside further ids given as literal integers, and both kinds are
     * looked up the same way.
     */
    public static final int[] colorStateListItemAttrs = {android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, 2130968632, 2130969207};

    public static final int[] tintAttributes = {
            2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108};

    /**
     * Index 0 reads font, 1 fontWeight, 2 fontStyle, and so on in the listed order.
     */
    public static final int[] fontAttrs = {
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130969100, 2130969109, 2130969110,
            2130969111, 2130969845};

    public static final int[] gradientAttrs = {
            android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor,
            android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};

    /**
     * Index 0 is the stop color and 1 its offset.
     */
    public static final int[] gradientItemAttrs = {android.R.attr.color, android.R.attr.offset};
}
