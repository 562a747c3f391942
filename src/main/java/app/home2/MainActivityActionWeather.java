package app.home2;

import core.NoResult;

/**
 * Case 2 of MainActivityAction.invoke (the weather tap: the location picker, then the weather
 * refresh of case 1), kept apart until the picker compiles (android.support.v4.media.session.b_2.z
 * with SearchQueryHandler, SectionListCoroutine and WeatherLocationClearer); then put it back there.
 */
final class MainActivityActionWeather {
    static Object invoke(MainActivityAction action) {
        switch (2) {
            case 2:
                // Passes action 1 as the follow-up callback, so the background refresh is chained
                // to this step.
                android.support.v4.media.session.b_2.z(action.activity, action.activity.searchState, new MainActivityAction(action.activity, 1));
                return NoResult.instance;
        }
        return NoResult.instance;
    }
}
