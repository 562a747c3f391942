package views;

import android.content.Context;
import android.view.View;

import com.alnotor.launchpadtv.data.local.AppLocale;
import com.alnotor.launchpadtv.data.repository.HolidayRepository;
import com.alnotor.launchpadtv.data.repository.Holiday;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import lunar.LunarCalendar;
import lunar.NtpTime;
import lunar.Upcoming;

/** View helpers shared by the screens: dp conversion, the TV focus effect and the home calendar lines. */
public final class ViewUtils {
    public static int dpToPx(View view, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 px, which gives 5.
        return Math.round(dpToPxFloat(view.getContext(), dp));
    }

    public static float dpToPxFloat(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Focused views grow a little, so the D-pad position is easy to see on a TV. */
    public static void applyFocusEffect(View view) {
        // Replaces any focus listener the view already had.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            // 6% growth: a 200 px card reaches 212 px while focused, and returns to its size in
            // 120 ms.
            float scale = hasFocus ? 1.06f : 1.0f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
        });
    }

    public static int dp(View view, int dp) {
        return dpToPx(view, dp);
    }

    public static int dp(Context context, int dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void makeFocusable(View view) {
        view.setFocusable(true);
        applyFocusEffect(view);
    }

    public static void makeClickable(View view) {
        view.setClickable(true);
        makeFocusable(view);
    }

    /** A card of a horizontal row: focusable, with the focus effect. */
    public static void setupFocus(View view) {
        makeFocusable(view);
    }

    /** The lunar calendar lines (lunar date, can-chi) are shown for the Vietnamese region. */
    public static boolean isInfoEnabled(Context context) {
        // equalsIgnoreCase returns false for a null region, so the lines stay hidden then.
        return "VN".equalsIgnoreCase(AppLocale.INSTANCE.region(context));
    }

    /**
     * The next festivals and the region's holidays (once loaded) from today (on the app's clock),
     * nearest first, at most limit of them; a day with a festival shows the festival.
     */
    public static List<Upcoming> loadReminders(Context context, int limit) {
        List<Upcoming> events = new ArrayList<>();
        // Looked up by the upper-cased region. Before the holidays load, the list is empty and
        // only festivals show.
        List<Holiday> holidays = (List<Holiday>) HolidayRepository.cache.getOrDefault(
                AppLocale.INSTANCE.region(context).toUpperCase(Locale.ROOT), Collections.emptyList());
        // Days run in the settings time zone, starting from the date NtpTime gives, not the device
        // clock.
        Calendar calendar = Calendar.getInstance(NtpTime.getSettingsTimeZone(context));
        calendar.setTime(NtpTime.currentDate(context));
        // 366 days covers a full year, leap years included. The scan ends early once limit events
        // are found, and a limit of 0 gives an empty list.
        for (int daysLeft = 0; daysLeft < 366 && events.size() < limit; daysLeft++) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar months are 0-based. Adding 1 gives 1 for January, the form compared against
            // the holidays.
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            String name = LunarCalendar.festivalName(day, month, year);
            for (Holiday holiday : holidays) {
                // A festival wins over a holiday on the same day. Among holidays, the first match
                // in the list is kept.
                if (name == null && holiday.day == day && holiday.month == month && holiday.year == year) {
                    name = holiday.name;
                }
            }
            if (name != null) {
                events.add(new Upcoming(name, daysLeft, day, month, year));
            }
            // add rolls over month and year ends, e.g. 31 December to 1 January.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return events;
    }
}
