package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class LogChannel {
    public void write(String message) {
    }

    public void writeValue(Object value, String message) {
    }

    public void writeValues(String message, Object first, Object second) {
    }
}
