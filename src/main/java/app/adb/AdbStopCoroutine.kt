/*
 * Closes the context's ADB session, suspending until disconnect returns.
 */
package app.adb

import setup.AdbContext

class AdbStopCoroutine (private val context: AdbContext) {

    suspend fun invoke() {
        context.adbService.disconnect()
    }
}
