package measurement;

import android.os.Bundle;
import java.util.EnumMap;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class DmaConsent {
    public int source;
    public String serialized;
    public EnumMap values = new EnumMap<>(ConsentType.class);

    public DmaConsent(EnumMap values, int source, Boolean personalizedAds, String cps) {
        this.source = source;
    }

    public DmaConsent(Boolean adUserData, int source, Boolean personalizedAds, String cps) {
        this.source = source;
    }

    public static DmaConsent parse(String serialized) {
        return new DmaConsent((Boolean) null, 0, null, null);
    }

    public static DmaConsent fromBundle(int source, Bundle bundle) {
        return new DmaConsent((Boolean) null, source, null, null);
    }

    public static Boolean personalizedAds(Bundle bundle) {
        return null;
    }
}
