/*
 * Handles a submitted weather location query. A blank query clears the stored location, shows a
 * 1900 ms toast, and reopens the location picker with the same repository and completion callback.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.repository.WeatherRepository;

import base.BaseActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import toast.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;

/**
 * Clears the saved weather location only when the query passes the StringsKt.isBlank check; any other input
 * does nothing.
 */
public final class WeatherLocationClearer extends Lambda implements Function1 {
    public final SettingsManager settings;
    public final BaseActivity host;
    public final WeatherRepository repository;
    public final Function0 onDone;

    public WeatherLocationClearer(SettingsManager settingsManager, WeatherRepository repository, BaseActivity host, Function0 onDone) {
        super(1);
        this.settings = settingsManager;
        this.host = host;
        this.repository = repository;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj) {
        String query = (String) obj;
        Intrinsics.checkNotNullParameter(query, "query");
        // isBlank is true for an empty string and for whitespace only, such as "   ", so "   "
        // also clears the location.
        if (StringsKt.isBlank(query)) {
            this.settings.clearWeatherLocation();
            String string = this.host.getString(R.string.weather_location_cleared);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            ToastUtil.showToast(this.host, string, 1900L);
            // onDone is not called here. It is handed on to the reopened picker, which decides
            // when it runs.
            display.ScreenHelpers.showWeatherLocationPicker(this.host, this.repository, this.onDone);
        }
        return Unit.INSTANCE;
    }
}
