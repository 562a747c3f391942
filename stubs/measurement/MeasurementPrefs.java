package measurement;

import android.content.SharedPreferences;
import android.util.SparseArray;
import component.Component;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class MeasurementPrefs extends Component {
    public SharedPreferences preferences;
    public final PersistedBoolean personalizedAds = new PersistedBoolean();
    public final PersistedLong firstOpenTime = new PersistedLong();
    public final PersistedLong sessionId = new PersistedLong();
    public final ResolveStoreNameContinuation installReferrer = new ResolveStoreNameContinuation();
    public final ResolveStoreNameContinuation appInstanceId = new ResolveStoreNameContinuation();
    public final ResolveStoreNameContinuation rolloutState = new ResolveStoreNameContinuation();
    public final PersistedBundle eventParams = new PersistedBundle();
    public final PersistedBoolean initDone = new PersistedBoolean();

    public void setUpPrefs() {
    }

    public ConsentSettings consentSettings() {
        return new ConsentSettings(null, null, 0);
    }

    public boolean canApplyConsentSource(int source) {
        return false;
    }

    public SharedPreferences sharedPrefs() {
        return preferences;
    }

    public SharedPreferences defaultPrefs() {
        return preferences;
    }

    public void setDeferredCollection(boolean deferred) {
    }

    public boolean isSessionExpired(long now) {
        return true;
    }

    public SparseArray<Long> triggerTimestamps() {
        return new SparseArray<>();
    }
}
