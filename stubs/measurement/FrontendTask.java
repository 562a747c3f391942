package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class FrontendTask implements Runnable {
    public final MeasurementFrontend frontend;
    public final MeasurementRuntime runtime;
    public final int kind;

    public FrontendTask(MeasurementFrontend frontend, MeasurementRuntime runtime, int kind) {
        this.frontend = frontend;
        this.runtime = runtime;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
