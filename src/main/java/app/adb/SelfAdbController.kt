package app.adb

import android.app.Activity
import com.alnotor.launchpadtv.data.local.AppLocale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's session with the TV's own adb daemon (network debugging, 127.0.0.1:5555): connects,
 * runs package-manager commands as the shell user, and closes.
 */
class SelfAdbController(activity: Activity) {
    /** The daemon connection; isResolverShowing tells whether the daemon answers at all. */
    val connection = AdbConnection("127.0.0.1", 5555)

    /** What the setup grants this app: what it can't ask for itself (secure settings, overlay, locale). */
    val grantCommands: List<String> = listOf(
        "pm grant ${activity.packageName} android.permission.WRITE_SECURE_SETTINGS",
        "pm grant ${activity.packageName} android.permission.RECORD_AUDIO",
        "appops set ${activity.packageName} SYSTEM_ALERT_WINDOW allow",
    ) + AppLocale.GRANT_COMMANDS.map { it.removePrefix("adb shell ") }

    /** Connects; true once the TV has authorised this app (the user allowed debugging). */
    suspend fun connect(): Boolean = withContext(Dispatchers.IO) { connection.connect() }

    /** A shell command's output, trimmed; a command that succeeds silently answers "". */
    suspend fun shell(command: String): String = withContext(Dispatchers.IO) { connection.shell(command).trim() }

    /**
     * Brings a system package back: re-enabled when it was turned off by hand ([isManual]), else
     * installed again for user 0. Null when done, else the shell's answer.
     */
    suspend fun restorePackage(packageName: String, isManual: Boolean): Any? {
        val answer = shell(if (isManual) "pm enable $packageName" else "cmd package install-existing $packageName")
        val done = if (isManual) answer.contains("new state: enabled") else answer.contains("installed for user")
        return if (done) null else answer.ifEmpty { "?" }
    }

    /** Removes the package for user 0; its system copy stays, so restorePackage can bring it back. */
    suspend fun uninstallPackage(packageName: String): Boolean =
        shell("pm uninstall --user 0 $packageName").startsWith("Success")

    /** Ends the session: closes the connection. Every flow runs it when done, failed or not. */
    suspend fun disconnect() = withContext(Dispatchers.IO) { connection.close() }

    suspend fun reboot() {
        shell("reboot")
    }
}
