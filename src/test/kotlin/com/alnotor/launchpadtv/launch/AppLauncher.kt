package com.alnotor.launchpadtv.launch

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alnotor.launchpadtv.data.local.SettingsManager
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start: does the host's part for one activity of the app. Robolectric launches it on a
 * 1920x1080 TV screen, lets it settle, writes target/screen-<Activity>.png and prints the texts on
 * screen. Settings given after the activity are written first, as a set-up device holds them. Run
 * through main() (mvn exec:java, see README.md), outside surefire's run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = [AppLauncher.ArchiveReader::class])
class AppLauncher {

    @Test
    fun launch() {
        // Set by main(). Names not starting with "com." are relative to com.alnotor.launchpadtv.
        val name = System.getProperty("launch.activity")!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(if (name.startsWith("com.")) name else "com.alnotor.launchpadtv.$name") as Class<Activity>
        installApps()
        val settings = System.getProperty("launch.settings", "").lines()
        // As on a TV, installing from unknown sources waits for the user's leave: unknownSources=allow gives it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls("unknownSources=allow" in settings)
        // Settings are written before the activity is built, so it reads them on its first start.
        presetSettings(RuntimeEnvironment.getApplication(), settings)
        // A TV has no touch screen: focus shows as on the device.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false)
        val controller = Robolectric.buildActivity(type, launchIntent(type)).setup()
        // 3000 ms by default gives 30 steps. Each sleeps for real, so background threads progress,
        // and advances the looper by 100 ms.
        repeat(System.getProperty("launch.settleMs", "3000").toInt() / 100) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Remote keys given as keys=20,20 (key codes) are pressed before the screen is taken. As the
        // window does on a device, a direction key that no view takes moves the focus.
        for (key in System.getProperty("launch.keys", "").split(',').filter { it.isNotBlank() }.map { it.trim().toInt() }) {
            val activity = controller.get()
            // Key codes 19–22 are the D-pad directions. Any other key moves no focus.
            val direction = mapOf(19 to View.FOCUS_UP, 20 to View.FOCUS_DOWN, 21 to View.FOCUS_LEFT, 22 to View.FOCUS_RIGHT)[key]
            if (!activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key)) && direction != null) {
                activity.window.decorView.findFocus()?.focusSearch(direction)?.requestFocus(direction)
            }
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
            // After each key, half a second of real and looper time lets the screen react.
            repeat(5) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }
        val root = controller.get().window.decorView
        // The bitmap takes the decor view's size. w960dp-h540dp at xhdpi (2×) gives 1920x1080.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // A dialog on screen (a prompt, a notice) is drawn over it, centred, as the device shows it.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // A dialog 800 px wide is drawn from x = (1920 − 800) / 2 = 560.
        dialog?.let { canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f); it.draw(canvas) }
        val png = File("target/screen-${type.simpleName}.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${type.simpleName}: ${png.path} (${bitmap.width}x${bitmap.height})")
        printTexts(root)
        dialog?.let { println("dialog:"); printTexts(it) }
    }

    /** A few launchable apps, as a TV has them, so the home screen has apps to show. */
    private fun installApps() {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for ((packageName, label) in listOf("com.example.movies" to "Phim", "com.example.music" to "Nhạc", "com.example.browser" to "Trình duyệt")) {
            val app = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
            packageManager.installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = app })
            packageManager.addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main"; applicationInfo = app } },
            )
        }
    }

    /** The activity's intent, with the string extras given after the activity as arguments extra.NAME=value. */
    private fun launchIntent(type: Class<Activity>) = Intent(org.robolectric.RuntimeEnvironment.getApplication(), type).apply {
        // Only lines holding '=' count. "extra." is stripped, and the value is everything after
        // the first '='.
        System.getProperty("launch.extras", "").lines().filter { '=' in it }
            .forEach { putExtra(it.substringBefore('=').removePrefix("extra."), it.substringAfter('=')) }
    }

    /**
     * The device reads a downloaded APK with its signatures; Robolectric's package manager can't
     * collect them on the JVM (they need Android's native zip code), so the start reads the archive
     * without them. The app's own check stays as it is.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    class ArchiveReader : ShadowApplicationPackageManager() {
        @Implementation
        override fun getPackageArchiveInfo(archiveFilePath: String, flags: Int): PackageInfo? =
            super.getPackageArchiveInfo(archiveFilePath, flags and PackageManager.GET_SIGNATURES.inv())
    }

    private fun printTexts(view: View) {
        // A hidden view and its whole subtree are skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  [${view.text}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        /**
         * Saves the name=value lines for serverUrl, iptvCodes, storeCodes, rssCodes (comma-separated),
         * ntpServer, reportUrl, versionUrl, noticesUrl, imageSearchUrl, weatherUrl, geocodingUrl, holidaysUrl and region.
         */
        fun presetSettings(context: Context, lines: List<String>) {
            // The value is what follows the first '=', so it may itself hold '='. For a repeated
            // name, the last line wins.
            val presets = lines.filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
            // With no name=value lines, the stored settings are not touched.
            if (presets.isEmpty()) return
            val manager = SettingsManager(context)
            val s = manager.loadSettings()
            // Comma lists are split and each item trimmed. A name that is absent keeps the stored
            // list.
            fun codes(key: String) = presets[key]?.split(',')?.map { it.trim() }
            manager.saveSettings(
                s.copy(
                    serverUrl = presets["serverUrl"] ?: s.serverUrl,
                    iptvCodes = codes("iptvCodes") ?: s.iptvCodes,
                    storeCodes = codes("storeCodes") ?: s.storeCodes,
                    rssCodes = codes("rssCodes") ?: s.rssCodes,
                    ntpServer = presets["ntpServer"] ?: s.ntpServer,
                    quickAccessApps = codes("quickAccessApps") ?: s.quickAccessApps,
                    reportUrl = presets["reportUrl"] ?: s.reportUrl,
                    versionUrl = presets["versionUrl"] ?: s.versionUrl,
                    noticesUrl = presets["noticesUrl"] ?: s.noticesUrl,
                    imageSearchUrl = presets["imageSearchUrl"] ?: s.imageSearchUrl,
                    weatherUrl = presets["weatherUrl"] ?: s.weatherUrl,
                    geocodingUrl = presets["geocodingUrl"] ?: s.geocodingUrl,
                    holidaysUrl = presets["holidaysUrl"] ?: s.holidaysUrl,
                    region = presets["region"] ?: s.region,
                ),
            )
        }

        /**
         * Arguments: the activity, relative to com.alnotor.launchpadtv (default ui.main.MainActivity),
         * then any settings as name=value (see presetSettings), unknownSources=allow, extras as
         * extra.NAME=value and remote keys as keys=CODE,CODE.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            // Arguments holding '=' are settings. The first of the others names the activity.
            val (settings, names) = args.partition { '=' in it }
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            System.setProperty("launch.activity", names.firstOrNull() ?: "ui.main.MainActivity")
            // All settings lines are passed on, including extra., keys= and unknownSources.
            // presetSettings reads only the names it knows.
            System.setProperty("launch.settings", settings.joinToString("\n"))
            System.setProperty("launch.extras", settings.filter { it.startsWith("extra.") }.joinToString("\n"))
            // Only the first keys= argument is used.
            System.setProperty("launch.keys", settings.firstOrNull { it.startsWith("keys=") }?.substringAfter('=') ?: "")
            // The class runs through JUnitCore so that the Robolectric runner sets up the Android
            // environment.
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            if (!result.wasSuccessful()) println("the start failed")
            // The app's and Robolectric's threads would keep Maven waiting.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
