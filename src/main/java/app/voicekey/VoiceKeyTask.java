/*
 * Runnable that does one of two service actions, picked by mode. Mode 0 asks HomeGuard to start
 * home with the service's home request and logs only a thrown error. Any other mode reads the
 * package of the active window's root node. If it differs from the service's own package, it logs
 * that package and performs the global HOME action.
 */
package app.voicekey;

import android.accessibilityservice.AccessibilityService;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import kotlin.jvm.internal.Intrinsics;
import com.alnotor.launchpadtv.voice.VoiceKeyService;
import kotlin.Result.Failure;
import kotlin.ResultKt;

public final class VoiceKeyTask implements Runnable {
	/**
	 * 0 selects the boot home claim. Every other value, negatives included, selects the foreground
	 * check.
	 */
	public final int mode;
	public final VoiceKeyService service;

	public VoiceKeyTask(VoiceKeyService service, int mode) {
		this.mode = mode;
		this.service = service;
	}

	public final void run() {
		switch (mode) {
		case 0:
			// Claim the home screen after boot; failures are only logged.
			VoiceKeyService bootService = service;
			Intrinsics.checkNotNullParameter(bootService, "this$0");
			Object result;
			try {
				result = HomeGuard.INSTANCE
						.startHome(bootService, bootService.homeRequest());
			} catch (Throwable error) {
				result = ResultKt.createFailure(error);
			}
			// Failure results carry the thrown error; anything else counts as success, so only a
			// throw from startHome is logged.
			Throwable failure = result instanceof Failure ? ((Failure) result).exception : null;
			if (failure != null)
				Log.w("VoiceKey", "lượt giành màn hình chủ sau khởi động ném", failure);
			return;

		default:
			// If the launcher is not in front, hand HOME back to the system.
			VoiceKeyService homeService = service;
			Intrinsics.checkNotNullParameter(homeService, "this$0");
			Object packageResult;
			try {
				AccessibilityNodeInfo root = homeService.getRootInActiveWindow();
				if (root != null) {
					CharSequence packageName = root.getPackageName();
					if (packageName != null)
						packageResult = packageName.toString();
					else
						packageResult = null;
				} else {
					packageResult = null;
				}
			} catch (Throwable error) {
				// A throw while reading the window becomes a Failure. The cast below maps it to
				// null, so it is handled like a missing root window.
				packageResult = ResultKt.createFailure(error);
			}
			String foregroundPackage = (String) (!(packageResult instanceof Failure) ? packageResult
					: null);
			// When no root or package is found, null never equals the service's package. HOME is
			// then sent again and the log shows "?".
			if (!Intrinsics.areEqual(foregroundPackage, service.getPackageName())) {
				StringBuilder message = (new StringBuilder())
						.append("[home] nuốt HOME nhưng Trang chủ không lên (đang ở ");
				if (foregroundPackage == null)
					foregroundPackage = "?";
				Log.w("VoiceKey", message.append(foregroundPackage).append("), trả phím cho hệ thống").toString());
				try {
					service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
				} catch (Throwable error) {
					// The wrapped result is discarded, so a failing HOME action is dropped without
					// logging.
					ResultKt.createFailure(error);
				}
			}
			return;
		}
	}
}
