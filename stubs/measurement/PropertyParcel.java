package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class PropertyParcel {
    public Property property;
    public String appId;

    public static class Property {
        public Object getValue() {
            return null;
        }
    }
}
