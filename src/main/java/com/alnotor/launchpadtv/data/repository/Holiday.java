/*
 * Holds one holiday as numeric day, month and year plus its name, with equality over all four
 * fields and a readable toString.
 */
package com.alnotor.launchpadtv.data.repository;

import kotlin.jvm.internal.Intrinsics;

public final class Holiday {
    public final int day;
    public final String name;
    public final int month;
    public final int year;

    public Holiday(int day, int month, int year, String name) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.name = name;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Holiday(day=");
        sb.append(this.day);
        sb.append(", month=");
        sb.append(this.month);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(", name=");
        return sb.append(this.name).append(')').toString();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Holiday)) {
            return false;
        }
        Holiday holiday = (Holiday) other;
        return this.day == holiday.day && this.month == holiday.month && this.year == holiday.year && Intrinsics.areEqual(this.name, holiday.name);
    }

    public final int hashCode() {
        // This equals ((day·31 + month)·31 + year)·31 + name.hashCode(). For example, day 2, month
        // 3 and year 4 give 2019·31 = 62589 before the name is added; a null name throws.
        return this.name.hashCode() + ((((((this.day * 31) + this.month) * 31) + this.year) * 31));
    }
}
