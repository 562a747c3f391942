package measurement;

import java.util.List;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class MeasurementEngine {
    public List<Runnable> pendingTasks;

    public void checkStarted() {
    }

    public MeasurementScheduler scheduler() {
        return new MeasurementScheduler();
    }

    public AppInfo loadAppInfo(String appId) {
        return null;
    }

    public void setProperty(PropertyParcel property, AppInfo app) {
    }

    public void clearProperty(PropertyParcel property, AppInfo app) {
    }

    public void processPending() {
    }
}
