package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class ScreenInfo {
    public long id;
    public String name;
    public String className;
}
