package app.home2;

import adb.AdbContext;
import app.adb2.AdbAutoSetupCoroutine;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.ui.main.MainActivity;

/**
 * Case 9 of MainActionHandler.invoke (the ADB self-setup at start-up), kept apart until the self-ADB
 * classes (setup.AdbContext, app.adb2.AdbAutoSetupCoroutine) compile; then put it back there. Its
 * AdbContext is the self-setup one (setup.AdbContext, as AdbAutoSetupCoroutine takes), not the news
 * helper adb.AdbContext.
 */
final class MainActionHandlerAdb {
    static void run(MainActionHandler handler) {
        switch (9) {
            case 9:
                MainActivity mainActivity3 = handler.activity;
                AdbContext adbContext = new AdbContext(mainActivity3);
                boolean setupDone = false;
                if (((SettingsManager) adbContext.settingsManager).isAdbSetupDone()) {
                    setupDone = true;
                }
                // Auto setup starts only when it has neither completed nor been given up on, so a
                // finished or abandoned setup is never restarted.
                if (!setupDone && !((SettingsManager) adbContext.settingsManager).adbGaveUp()) {
                    V3.v_2.l(androidx.lifecycle.M_2.e(mainActivity3), null, new AdbAutoSetupCoroutine(adbContext, null), 3);
                    break;
                }
                break;
        }
    }
}
