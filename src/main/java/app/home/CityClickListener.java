package app.home;

import android.view.View;

import base.BaseActivity;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.local.WeatherLocation;
import com.alnotor.launchpadtv.data.repository.WeatherRepository;
import com.alnotor.launchpadtv.data.repository.CityResult;

import kotlin.jvm.functions.Function0;

/** A found city of the location picker: choosing it saves it as the weather place, then runs the picker's done step. */
public final class CityClickListener implements View.OnClickListener {
    public final SettingsManager settings;
    public final CityResult city;
    public final Function0 onDone;

    /**
     * host and repository are accepted but not kept. Only settings, city and onDone are used.
     */
    public CityClickListener(SettingsManager settings, CityResult city, BaseActivity host, WeatherRepository repository, Function0 onDone) {
        this.settings = settings;
        this.city = city;
        this.onDone = onDone;
    }

    @Override
    public void onClick(View view) {
        // The location is saved before onDone runs, so the done step follows the save.
        this.settings.saveWeatherLocation(new WeatherLocation(this.city.lat, this.city.lon, this.city.name));
        this.onDone.invoke();
    }
}
