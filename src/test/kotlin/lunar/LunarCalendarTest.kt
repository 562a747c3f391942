package lunar

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * LunarDate takes the day, month, lunar year and leap-month flag. solarToLunar takes a solar day,
 * month and year.
 */
class LunarCalendarTest {

    @Test
    fun solarDatesConvertToVietnameseLunarDates() {
        // Tết Giáp Thìn fell on 10 February 2024.
        assertEquals(LunarDate(1, 1, 2024, false), LunarCalendar.solarToLunar(10, 2, 2024))
        // 2023 had a leap second month, which began on 22 March 2023.
        assertEquals(LunarDate(1, 2, 2023, true), LunarCalendar.solarToLunar(22, 3, 2023))
        // At UTC+7 Tết 1985 came on 21 January, a month before China's.
        assertEquals(LunarDate(1, 1, 1985, false), LunarCalendar.solarToLunar(21, 1, 1985))
        assertEquals("Giáp Thìn", LunarCalendar.yearStemBranch(2024))
    }
}
