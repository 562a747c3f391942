/*
 * Reboots through the context's ADB service, suspending until the call returns.
 */
package app.adb

import setup.AdbContext

class AdbRestartCoroutine (private val context: AdbContext) {

    suspend fun invoke() {
        context.adbService.reboot()
    }
}
