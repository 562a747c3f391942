package measurement;

import android.content.Context;
import com.google.android.gms.internal.measurement.U_2;
import component.Component;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class MeasurementUtils extends Component {
    public static boolean isReceiverEnabled(Context context) {
        return false;
    }

    public static boolean isServiceEnabled(Context context) {
        return false;
    }

    public static boolean appIdChanged(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        return false;
    }

    public void setUpUtils() {
    }

    public boolean isDebugApp(String packageName, String debugApp) {
        return false;
    }

    public long triggerSupport() {
        return 0L;
    }

    public boolean hasPermission(String permission) {
        return false;
    }

    public void deliverLong(U_2 listener, long value) {
    }

    public long gmsVersion() {
        return 0L;
    }
}
