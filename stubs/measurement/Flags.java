package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public final class Flags {
    public static final FeatureFlag TRIGGER_RECEIVER = new FeatureFlag();
    public static final FeatureFlag ENUM_CONSENT_DEFAULTS = new FeatureFlag();
    public static final FeatureFlag CONSENT_UPDATE_NOTIFY = new FeatureFlag();
    public static final FeatureFlag TCF_DATA = new FeatureFlag();
    public static final FeatureFlag DMA_CONSENT_SERVICE = new FeatureFlag();
}
