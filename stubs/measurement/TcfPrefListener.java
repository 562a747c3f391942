package measurement;

import android.content.SharedPreferences;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class TcfPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public MeasurementFrontend frontend;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
