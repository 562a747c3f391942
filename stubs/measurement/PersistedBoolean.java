package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class PersistedBoolean {
    private Boolean value;

    public Boolean get() {
        return value;
    }

    public void set(Boolean value) {
        this.value = value;
    }
}
