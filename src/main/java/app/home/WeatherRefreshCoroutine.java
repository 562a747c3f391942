/*
 * Applies freshly fetched weather to the activity, but only if the location saved in settings
 * still equals the location the data was fetched for. When the locations match and the data
 * differs from what the activity holds, the new value is stored. The home list is then rebuilt if
 * the apps tab is selected. Equal data is stored without a rebuild. create copies all three
 * captured values into a new instance, and invokeSuspend finishes without suspending.
 */
package app.home;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.local.WeatherLocation;
import com.alnotor.launchpadtv.data.repository.WeatherInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class WeatherRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final WeatherLocation location;
    public final WeatherInfo weatherInfo;

    public WeatherRefreshCoroutine(MainActivity mainActivity, WeatherLocation weatherLocation, WeatherInfo weatherInfo, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.location = weatherLocation;
        this.weatherInfo = weatherInfo;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MainActivity mainActivity = this.activity;
        WeatherLocation weatherLocation = this.location;
        WeatherInfo weatherInfo = this.weatherInfo;
        return new WeatherRefreshCoroutine(mainActivity, weatherLocation, weatherInfo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke returns invokeSuspend's own result, which here is always Unit unless it throws.
        return ((WeatherRefreshCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        SettingsManager settingsManager = mainActivity.settingsManager;
        if (settingsManager != null) {
            // A stale result, fetched for a location that has since changed, fails this equality
            // check and is dropped without touching the activity.
            if (Intrinsics.areEqual(settingsManager.getWeatherLocation(), this.location)) {
                // areEqual relies on WeatherInfo's equals, so identical data skips the rebuild.
                if (!Intrinsics.areEqual(mainActivity.weatherInfo, this.weatherInfo)) {
                    mainActivity.weatherInfo = this.weatherInfo;
                    // The rebuild happens only while the apps tab is selected; otherwise only the
                    // field changes.
                    if (mainActivity.appsTabSelected) {
                        mainActivity.buildHomeList(mainActivity.newsItems, mainActivity.quickAccessApps);
                    }
                } else {
                    mainActivity.weatherInfo = this.weatherInfo;
                    return Unit.INSTANCE;
                }
            }
            return Unit.INSTANCE;
        }
        // Reached when settingsManager was never initialised, so the weather is not applied.
        Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
        throw null;
    }
}
