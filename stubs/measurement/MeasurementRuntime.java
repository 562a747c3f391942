package measurement;

import android.content.Context;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class MeasurementRuntime {
    public MeasurementScheduler scheduler;
    public MeasurementLog logger;
    public PlatformInfo platformInfo;
    public AppIdentity appIdentity;
    public EventStorage eventStorage;
    public ServiceClient serviceClient;
    public MeasurementUtils utils;
    public MeasurementPrefs prefs;
    public MeasurementSettings settings;
    public MeasurementFrontend frontend;
    public UploadController uploadController;
    public Context context;
    public String appIdOverride;
    public int componentCount;
    public final AtomicInteger initializedCount = new AtomicInteger();
    public boolean started;
    public long startTime;

    public static void requireInitialized(Object component) {
    }

    public static void requireStarted(Object component) {
    }

    public static void requireNonNull(Object component) {
    }

    public AppIdentity identity() {
        return appIdentity;
    }

    public ServiceClient service() {
        return serviceClient;
    }

    public SessionStore sessionStore() {
        return new SessionStore();
    }

    public boolean isReady() {
        return false;
    }

    public boolean isCollectionEnabled() {
        return false;
    }

    public void verifyStarted() {
    }

    public static class SessionStore {
        public void reset() {
        }
    }
}
