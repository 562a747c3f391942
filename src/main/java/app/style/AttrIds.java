package app.style;

/**
 * Attribute id arrays indexed by position, so reordering an array changes which attribute each
 * index reads; ids must stay in the order styled lookups expect.
 */
public abstract class AttrIds {
    public static final int[] themeAttributes = {16843173, 16843551, 16844359, 2130968632, 2130969207};

    public static final int[] tintAttributes = {
            2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108};

    public static final int[] colorAttributes = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969100, 2130969109, 2130969110,
            2130969111, 2130969845};

    public static final int[] textAttributes = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};

    public static final int[] dialogAttributes = {16843173, 16844052};
}
