package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class UploadController {
    public final Alarm alarm = new Alarm();

    public static class Alarm {
        public void cancel() {
        }
    }
}
