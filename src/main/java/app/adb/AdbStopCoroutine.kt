package app.adb

import setup.AdbContext

class AdbStopCoroutine (private val context: AdbContext) {

    suspend fun invoke() {
        // Stopping closes the session, as every other flow does when it is done.
        context.adbService.disconnect()
    }
}
