package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class BackgroundJob implements Runnable {
    public final int kind;
    public MeasurementFrontend frontend;

    public BackgroundJob(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
