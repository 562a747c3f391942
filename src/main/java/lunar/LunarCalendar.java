/*
 * Converts civil dates to lunar dates and looks up festival and stem-branch names, using only
 * static methods and read-only tables. solarToLunar turns the date into a day number with
 * toJulianDay and finds the new moon that starts the day's month with newMoonDay. It anchors the
 * month count on the month-11 new moons from winterSolsticeNewMoon and uses sunZodiacSector to
 * locate a leap month. festivalName checks the solar table first and falls back to the lunar table
 * through solarToLunar. Calls share no state besides the constant tables.
 */
package lunar;

import kotlin.collections.CollectionsKt;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

public abstract class LunarCalendar {

    /**
     * Ten stem names; yearStemBranch picks one by (year + 6) % 10.
     */
    public static final List heavenlyStems = CollectionsKt.listOf(new String[]{"Giáp", "Ất", "Bính", "Đinh",
            "Mậu", "Kỷ", "Canh", "Tân", "Nhâm", "Quý"});
    /**
     * Twelve branch names; yearStemBranch picks one by (year + 8) % 12.
     */
    public static final List earthlyBranches = CollectionsKt.listOf(new String[]{"Tý", "Sửu", "Dần", "Mão",
            "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"});
    // Keys are (day, month) pairs
    public static final Map solarFestivals = MapsKt.mapOf(
            new Pair(new Pair(1, 1), "Tết Dương lịch"),
            new Pair(new Pair(14, 2), "Lễ tình nhân"),
            new Pair(new Pair(8, 3), "Quốc tế Phụ nữ"),
            new Pair(new Pair(30, 4), "Giải phóng miền Nam"),
            new Pair(new Pair(1, 5), "Quốc tế Lao động"),
            new Pair(new Pair(1, 6), "Quốc tế Thiếu nhi"),
            new Pair(new Pair(27, 7), "Thương binh Liệt sĩ"),
            new Pair(new Pair(2, 9), "Quốc khánh"),
            new Pair(new Pair(20, 10), "Phụ nữ Việt Nam"),
            new Pair(new Pair(20, 11), "Nhà giáo Việt Nam"),
            new Pair(new Pair(22, 12), "Quân đội nhân dân"),
            new Pair(new Pair(24, 12), "Giáng sinh")
    );
    /**
     * Keys are lunar (day, month) pairs; festivalName consults this map only when the date is not
     * in a leap month.
     */
    public static final Map lunarFestivals = MapsKt.mapOf(
            new Pair(new Pair(1, 1), "Tết Nguyên đán"),
            new Pair(new Pair(2, 1), "Mùng 2 Tết"),
            new Pair(new Pair(3, 1), "Mùng 3 Tết"),
            new Pair(new Pair(15, 1), "Rằm tháng Giêng"),
            new Pair(new Pair(10, 3), "Giỗ Tổ Hùng Vương"),
            new Pair(new Pair(15, 4), "Lễ Phật đản"),
            new Pair(new Pair(5, 5), "Tết Đoan ngọ"),
            new Pair(new Pair(15, 7), "Lễ Vu lan"),
            new Pair(new Pair(15, 8), "Tết Trung thu"),
            new Pair(new Pair(23, 12), "Ông Táo chầu trời")
    );

    /**
     * Returns the lunar date for a civil date; every new moon and anchor is handled as a whole day
     * number, so the comparisons below are exact day comparisons.
     */
    public static final LunarDate solarToLunar(int day, int month, int year) {
        int dayNumber = toJulianDay(day, month, year);
        // k estimates the index of the latest new moon; trying k + 1 first and falling back to k
        // picks the new moon on or before dayNumber, which is the first day of the day's lunar
        // month.
        int k = (int) Math.floor((dayNumber - 2415021.076998695) / 29.530588853);
        int monthStart = newMoonDay(k + 1);
        if (monthStart > dayNumber) {
            monthStart = newMoonDay(k);
        }

        // After the branch below, month11 <= monthStart <= nextMonth11, with the two being
        // consecutive month-11 starts; year is raised by one when the day falls after this year's
        // month 11, and lunarYear is later derived from that adjusted year.
        int month11 = winterSolsticeNewMoon(year);
        int nextMonth11;
        if (month11 >= monthStart) {
            int previousMonth11 = winterSolsticeNewMoon(year - 1);
            nextMonth11 = month11;
            month11 = previousMonth11;
        } else {
            year++;
            nextMonth11 = winterSolsticeNewMoon(year);
        }

        // Counts whole months from month 11: months are 29 or 30 days, so n months span 29n to 30n
        // days and dividing by 29 floors to n for any n below 29, e.g. 13 months of 30 days gives
        // 390 / 29 = 13.4, floored to 13.
        int monthsSince11 = (int) Math.floor((monthStart - month11) / 29.0);
        int lunarMonth = monthsSince11 + 11;
        boolean leap = false;
        // More than 365 days between two 11th months: this lunar year has a leap month
        if (nextMonth11 - month11 > 365) {
            // Rounds to the index of the new moon that is month11 itself, so k11 + i starts the
            // i-th month after month 11.
            int k11 = (int) Math.floor((month11 - 2415021.076998695) / 29.530588853 + 0.5);
            int lastSector = sunZodiacSector(newMoonDay(k11 + 1));
            int leapOffset = 1;
            // Find the offset of the leap month after month 11
            while (true) {
                // Stops at the first offset whose start sector equals the next month's start
                // sector, meaning that month contains no sector change; leapOffset is that month's
                // offset, and reaching offset 14 ends the search with leapOffset 13.
                int nextOffset = leapOffset + 1;
                int sector = sunZodiacSector(newMoonDay(k11 + nextOffset));
                if (sector == lastSector || nextOffset >= 14) {
                    break;
                }
                leapOffset = nextOffset;
                lastSector = sector;
            }

            // Months from the leap month on are numbered one lower, and the leap month repeats the
            // previous number; with leapOffset 3, offsets 0, 1, 2, 3, 4 become 11, 12, 1, leap 1,
            // 2.
            if (monthsSince11 >= leapOffset) {
                lunarMonth = monthsSince11 + 10;
                if (monthsSince11 == leapOffset) {
                    leap = true;
                }
            }
        }

        if (lunarMonth > 12) {
            lunarMonth -= 12;
        }

        // Months 11 and 12 at offsets below 4 belong to the year before the adjusted year; if
        // monthStart equals the later month-11 start, monthsSince11 is 12 or 13, lunarMonth wraps
        // to 11 and the year stays.
        int lunarYear = lunarMonth >= 11 && monthsSince11 < 4 ? year - 1 : year;

        // The day of the month counts from 1 on the new-moon day itself.
        return new LunarDate(dayNumber - monthStart + 1, lunarMonth, lunarYear, leap);
    }

    /**
     * Converts a civil date to its Julian day number with integer arithmetic; for 1 January 2000,
     * a = 1, y = 6799, m = 10, julianCalendarDay = 2483641 and jd = 16 + 2483574 - 32045 =
     * 2451545.
     */
    public static final int toJulianDay(int day, int month, int year) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = a * 12 + month - 3;
        int julianCalendarDay = y * 365 + ((m * 153 + 2) / 5 + day) + y / 4;
        int jd = y / 400 + (julianCalendarDay - y / 100) - 32045;
        // Before day number 2299161 the Julian calendar formula is used
        if (jd < 2299161) {
            jd = julianCalendarDay - 32083;
        }

        return jd;
    }

    /**
     * Returns the festival name for a civil date, or null when none applies; a solar festival wins
     * over a lunar one on the same day, so 1 January never reports a lunar name.
     */
    public static final String festivalName(int day, int month, int year) {
        String solarName = (String) solarFestivals.get(new Pair(day, month));
        if (solarName != null) {
            return solarName;
        }

        LunarDate lunarDate = solarToLunar(day, month, year);
        // Leap months repeat a month number, so lunar festivals are matched only in the non-leap
        // month.
        return lunarDate.leap ? null : (String) lunarFestivals.get(new Pair(lunarDate.day, lunarDate.month));
    }

    /**
     * Returns the day number of the new moon that solarToLunar treats as the start of lunar month
     * 11 of the given year, starting from the new moon estimated for 31 December.
     */
    public static final int winterSolsticeNewMoon(int year) {
        int k = (int) Math.floor(((double) (toJulianDay(31, 12, year) - 2415021)) / 29.530588853);
        int newMoon = newMoonDay(k);
        // If the sun is in sector 9 or later at that new moon, the previous new moon is taken
        // instead.
        return sunZodiacSector(newMoon) >= 9 ? newMoonDay(k + -1) : newMoon;
    }

    // Day number of the k-th new moon, shifted by 7 hours (0.2916666666666667 days)
    public static final int newMoonDay(int k) {
        double kd = (double) k;
        double t = kd / 1236.85;
        double t2 = t * t;
        double t3 = t2 * t;
        // Sine arguments are in degrees and are multiplied by π/180 to get radians; correction
        // accumulates the periodic terms added to meanNewMoon.
        double meanNewMoon = Math.sin((132.87 * t + 166.56 - 0.009173 * t2) * 0.017453292519943295) * 0.00033
                + (0.0001178 * t2 + (29.53058868 * kd + 2415020.75933) - 1.55e-07 * t3);
        double sunAnomaly = 29.10535608 * kd + 359.2242 - 3.33e-05 * t2 - 3.47e-06 * t3;
        double moonAnomaly = 1.236e-05 * t3 + (0.0107306 * t2 + (385.81691806 * kd + 306.0253));
        double moonArgument = kd * 390.67050646 + 21.2964 - 0.0016528 * t2 - 2.39e-06 * t3;
        double correction = Math.sin(sunAnomaly * 0.017453292519943295) * (0.1734 - 0.000393 * t);
        double twoDegrees = 2.0 * 0.017453292519943295;
        correction = Math.sin(twoDegrees * sunAnomaly) * 0.0021 + correction;
        double moonTerm = Math.sin(moonAnomaly * 0.017453292519943295) * -0.4068;
        correction = Math.sin(twoDegrees * moonAnomaly) * 0.0161 + moonTerm + correction
                - Math.sin(3 * 0.017453292519943295 * moonAnomaly) * 0.0004;
        correction = Math.sin(twoDegrees * moonArgument) * 0.0104
                - Math.sin((sunAnomaly + moonAnomaly) * 0.017453292519943295) * 0.0051 + correction;
        double differenceTerm = Math.sin((sunAnomaly - moonAnomaly) * 0.017453292519943295) * -0.0074;
        double doubleArgument = moonArgument * 2.0;
        correction = Math.sin((doubleArgument + sunAnomaly) * 0.017453292519943295) * 0.0004 + differenceTerm + correction;
        correction = Math.sin((doubleArgument - sunAnomaly) * 0.017453292519943295) * -0.0004
                - Math.sin((doubleArgument + moonAnomaly) * 0.017453292519943295) * 0.0006 + correction;
        double lastTerm = Math.sin((doubleArgument - moonAnomaly) * 0.017453292519943295) * 0.001;
        double deltaT;
        // One of two deltaT polynomials in t is chosen, switching at t = -11; deltaT is subtracted
        // from the summed result.
        if (t < -11.0) {
            deltaT = t2 * 0.0002261 + (0.000839 * t + 0.001) - t3 * 8.45e-06 - t * 8.1e-08 * t3;
        } else {
            deltaT = t2 * 0.000262 + (t * 0.000265 + -0.000278);
        }

        // Adding 0.5 before the floor rounds to the nearest whole day number.
        return (int) Math.floor(meanNewMoon + (Math.sin((2.0 * moonAnomaly + sunAnomaly) * 0.017453292519943295) * 0.0005
                + lastTerm + correction) - deltaT + 0.5 + 0.2916666666666667);
    }

    // Sun's longitude on the given day number as a 30-degree sector (0..11)
    public static final int sunZodiacSector(int jd) {
        double t = (jd - 2451545.5 - 0.2916666666666667) / 36525;
        double t2 = t * t;
        // The sun's longitude in degrees is a polynomial in t plus three sine terms of
        // meanAnomaly.
        double meanAnomaly = 35999.0503 * t + 357.5291 - 0.0001559 * t2 - 4.8e-07 * t * t2;
        double center = Math.sin(meanAnomaly * 0.017453292519943295) * (1.9146 - 0.004817 * t - t2 * 1.4e-05);
        double center2 = Math.sin(2 * 0.017453292519943295 * meanAnomaly) * (0.019993 - t * 0.000101);
        // The normalisation below also handles negative values: -10 degrees becomes -10 + 360 =
        // 350, which lands in sector 11, while 275 degrees gives sector 9.
        double longitude = Math.sin(3 * 0.017453292519943295 * meanAnomaly) * 0.00029 + center2 + center
                + (0.0003032 * t2 + (36000.76983 * t + 280.46645));
        // Normalise to 0..360 degrees before splitting into sectors
        return (int) Math.floor((longitude - Math.floor(longitude / 360.0) * 360.0) / 30);
    }

    /**
     * Returns the stem and branch names for a year; for 2024 the indices are 2030 % 10 = 0 and
     * 2032 % 12 = 4, giving "Giáp Thìn".
     */
    public static final String yearStemBranch(int year) {
        int index = (year + 6) % 10;
        String stem = (String) heavenlyStems.get(index);
        index = (year + 8) % 12;
        return stem + " " + (String) earthlyBranches.get(index);
    }
}
