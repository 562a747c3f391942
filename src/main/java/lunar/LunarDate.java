/*
 * Immutable lunar date with value equality over day, month, year and leap flag.
 */
package lunar;

public final class LunarDate {
    public final int day;
    public final int month;
    public final int year;
    /**
     * True when the month is the inserted leap month, which repeats the previous month's number.
     */
    public final boolean leap;

    public LunarDate(int day, int month, int year, boolean leap) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.leap = leap;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LunarDate)) {
            return false;
        }
        LunarDate that = (LunarDate) other;
        if (day != that.day) {
            return false;
        }
        if (month != that.month) {
            return false;
        }
        if (year != that.year) {
            return false;
        }
        return leap == that.leap;
    }

    @Override
    public final int hashCode() {
        // Combines the three numbers with factor 31 and adds 1 when leap, consistent with equals,
        // which compares all four fields.
        int result = ((day * 31 + month) * 31 + year) * 31;
        return result + (leap ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "LunarDate(day=" + day + ", month=" + month + ", year=" + year + ", leap=" + leap + ")";
    }

}
