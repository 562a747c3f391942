/*
 * Immutable record of a named event with its days-left count and date, compared by value across
 * all five fields.
 */
package lunar;

import kotlin.jvm.internal.Intrinsics;

public final class Upcoming {
    public final String name;
    public final int daysLeft;
    public final int day;
    public final int month;
    public final int year;

    public Upcoming(String name, int daysLeft, int day, int month, int year) {
        this.name = name;
        this.daysLeft = daysLeft;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Upcoming)) {
            return false;
        }
        Upcoming that = (Upcoming) other;
        String otherName = that.name;
        // Names are compared null-aware through Intrinsics.areEqual, and the numbers by ==.
        if (!Intrinsics.areEqual(name, otherName)) {
            return false;
        }
        if (daysLeft != that.daysLeft) {
            return false;
        }
        if (day != that.day) {
            return false;
        }
        if (month != that.month) {
            return false;
        }
        return year == that.year;
    }

    @Override
    public final int hashCode() {
        // Folds the name hash and the four numbers with factor 31 in field order, so objects that
        // are equal by equals hash alike.
        return (((((name.hashCode() * 31 + daysLeft) * 31 + day) * 31 + month) * 31) + year);
    }

    @Override
    public final String toString() {
        return "Upcoming(name=" + name + ", daysLeft=" + daysLeft + ", day=" + day + ", month=" + month + ", year=" + year + ")";
    }

}
