package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class MeasurementSettings {
    public String debugApp;

    public boolean isEnabled(String appId, FeatureFlag flag) {
        return false;
    }

    public ImageFetchGuard getConsentDefault(String key) {
        return ImageFetchGuard.UNINITIALIZED;
    }

    public Boolean getBooleanMeta(String key) {
        return null;
    }

    public boolean skipsManifestCheck() {
        return false;
    }
}
