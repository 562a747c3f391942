package component;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public abstract class Component {
    public measurement.MeasurementRuntime runtime;
    public boolean initialized;

    public measurement.MeasurementPrefs prefs() {
        return runtime.prefs;
    }

    public measurement.MeasurementLog log() {
        return runtime.logger;
    }

    public void checkOnWorker() {
    }

    public void checkInitialized() {
    }
}
