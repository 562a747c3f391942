/*
 * Sorts a weather code into one of six groups, and maps each group to a drawable and to a string.
 * Because both lookups go through the same grouping, a code's icon and label always match.
 */
package com.alnotor.launchpadtv.data.repository;

import com.alnotor.launchpadtv.R;

/** The hero card's icon and label for a WMO weather code, in the groups of WeatherInfo.weatherIcon. */
public final class WeatherCodes {
    public static int iconRes(int code) {
        switch (group(code)) {
            case 0: return R.drawable.ic_weather_clear;
            case 1: return R.drawable.ic_weather_cloudy;
            case 2: return R.drawable.ic_weather_fog;
            case 3: return R.drawable.ic_weather_rain;
            case 4: return R.drawable.ic_weather_snow;
            // Only group 5 (thunderstorm) reaches this default.
            default: return R.drawable.ic_weather_storm;
        }
    }

    public static int labelRes(int code) {
        switch (group(code)) {
            case 0: return R.string.weather_clear;
            case 1: return R.string.weather_cloudy;
            case 2: return R.string.weather_fog;
            case 3: return R.string.weather_rain;
            case 4: return R.string.weather_snow;
            default: return R.string.weather_storm;
        }
    }

    /** 0 clear, 1 cloudy, 2 fog, 3 drizzle or rain, 4 snow, 5 thunderstorm. */
    private static int group(int code) {
        // The checks run in order and return on the first match. For example, 81 falls in 80..82,
        // so it is group 3 and gets the rain icon and label.
        if (code == 0) return 0;
        if (code == 45 || code == 48) return 2;
        if ((code >= 51 && code <= 67) || (code >= 80 && code <= 82)) return 3;
        if ((code >= 71 && code <= 77) || code == 85 || code == 86) return 4;
        if (code >= 95 && code <= 99) return 5;
        // Any code not matched above, such as 1 to 3 or an unknown value like 100, counts as
        // cloudy.
        return 1;
    }
}
