package measurement;

import android.os.Bundle;
import java.util.EnumMap;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class ConsentSettings {
    public int source;

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage, int source) {
        this.source = source;
    }

    public ConsentSettings(EnumMap values, int source) {
        this.source = source;
    }

    public static ConsentSettings fromBundle(int source, Bundle bundle) {
        return new ConsentSettings(null, null, source);
    }

    public static boolean canOverride(int source, int storedSource) {
        return false;
    }

    public boolean hasValues() {
        return false;
    }

    public boolean isGranted(ConsentType type) {
        return false;
    }
}
