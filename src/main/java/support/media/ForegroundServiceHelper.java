/*
 * Starts a service in the foreground with an explicit type. If the platform throws, it logs which
 * manifest service type is required.
 */
package support.media;

import android.app.Notification;
import android.app.Service;
import androidx.media3.common.util.Log;

public abstract class ForegroundServiceHelper {
  public static void startForegroundWithType(
          Service service,
          int id,
          Notification notification,
          int foregroundServiceType,
          String requiredServiceType) {
    try {
      service.startForeground(id, notification, foregroundServiceType);
    } catch (RuntimeException e) {
      Log.w("Util", "The service must be declared with a foregroundServiceType that includes " + requiredServiceType);
      // Rethrown so the caller still sees the failure.
      throw e;
    }
  }
}
