/*
 * Drives AboutActivity against a MockWebServer that serves a version manifest, an APK and a report
 * endpoint, with the app language set to English. The dispatcher answers by path. The manifest's
 * sha256 and sizeBytes are computed from the same byte array that the APK download returns, so the
 * app's integrity checks pass. The tests cover the header and buttons, the update info dialog, the
 * update prompt and install, the startup prompt and its Later button, sending a report with a
 * secret masked, and leaving test mode and resetting data. Dialogs and background work are awaited
 * through waitFor and by idling the main looper.
 */
package com.alnotor.launchpadtv.ui.about

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.AppSettings
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.repository.LaunchFlags
import com.alnotor.launchpadtv.waitFor
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(context)
    private val server = MockWebServer()
    /**
     * 200 000 bytes, each being its index truncated to a byte, so the content is fixed from run to
     * run.
     */
    private val apk = ByteArray(200_000) { it.toByte() }
    /**
     * Lowercase hex of the SHA-256 of exactly the bytes served at /lp.apk, so the manifest hash
     * always matches the download.
     */
    private val sha256 = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // The manifest names the APK on this server. HEAD on the APK answers with only its
            // length, and GET returns the bytes. Any other path, such as /report, gets an empty
            // default response.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/version.json" -> MockResponse().setBody(
                    """{"versionCode":2,"versionName":"1.1","apkUrl":"${server.url("/lp.apk")}","sha256":"$sha256",
                    "sizeBytes":${apk.size},"notes":{"vi":"Sửa lỗi","en":"Fixes"}}""",
                )
                "/lp.apk" -> if (request.method == "HEAD") MockResponse().setHeader("Content-Length", apk.size) else MockResponse().setBody(Buffer().write(apk))
                else -> MockResponse()
            }
        }
        server.start()
        // With language "en" the app picks the "en" notes, which the tests expect as "Fixes".
        settings.saveSettings(
            settings.loadSettings().copy(
                versionUrl = server.url("/version.json").toString(),
                reportUrl = server.url("/report").toString(),
                language = "en",
            ),
        )
    }

    @After
    fun stop() = server.shutdown()

    private fun open() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    /**
     * Returns the latest dialog only once it is showing, waiting through waitFor until then.
     */
    private fun waitForDialog(): Dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    /**
     * The !! makes the test fail at once if the dialog has no such view.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun opensWithHeaderAndButtonsAndCloseHasFocusAndCloses() {
        val activity = open()
        assertEquals(activity.getString(R.string.about_title), activity.findViewById<TextView>(R.id.headerTitle)!!.text)
        for (id in listOf(R.id.aboutCheckUpdate, R.id.aboutUpdateInfo, R.id.aboutSendReport, R.id.aboutResetData)) {
            assertTrue(activity.findViewById<View>(id)!!.isShown)
        }
        val close = activity.findViewById<TextView>(R.id.settingsButtonClose)!!
        // The close button must hold focus on opening, since a TV user starts from it.
        assertTrue(close.isFocused)
        close.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newerVersionIsShownAndPromptedAndAcceptingDownloadsAndInstallsIt() {
        // Allows installs from unknown sources, which the download-and-install path waits for.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        // The host can't parse archives: it is told what getPackageArchiveInfo finds in the saved file.
        val saved = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "${context.packageName}-1.1.apk")
        // Reports the app's own package name for the saved file, so the package check on the
        // downloaded archive passes.
        shadowOf(context.packageManager).setPackageArchiveInfo(saved.path, PackageInfo().apply { packageName = context.packageName })
        val activity = open()

        activity.findViewById<View>(R.id.aboutUpdateInfo)!!.performClick()
        // The dialog opens with a loading title; waiting until the title changes means the
        // manifest has been read.
        val info = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.text(R.id.updateInfoTitle) != activity.getString(R.string.update_info_loading) } }
        assertEquals("Phiên bản 1.1", info.text(R.id.updateInfoTitle))
        assertEquals("Fixes", info.text(R.id.updateInfoNotes))
        assertTrue(info.findViewById<View>(R.id.updateInfoAction)!!.isShown)
        info.dismiss()

        activity.findViewById<View>(R.id.aboutCheckUpdate)!!.performClick()
        // The info dialog can still be the latest one, so the prompt is told apart from it by
        // identity.
        val prompt = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it !== info && it.isShowing } } as AlertDialog
        assertEquals("Fixes", prompt.text(android.R.id.message))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // An install session appears only after the APK has been downloaded and handed to the
        // package installer.
        waitFor { context.packageManager.packageInstaller.allSessions.singleOrNull() }
        // The last progress toast reads 100 percent.
        assertEquals(activity.getString(R.string.update_downloading, 100), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startupPromptOffersTheNewerVersionAndLaterPutsItOff() {
        val activity = open()
        LaunchFlags.start(activity)
        val prompt = waitForDialog() as AlertDialog
        assertEquals("Fixes", prompt.text(android.R.id.message))
        // The negative button is Later: it records the offered version as dismissed.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, settings.dismissedUpdateVersion)

        LaunchFlags.start(activity)
        // version.json and the HEAD on the APK, twice
        waitFor { server.requestCount.takeIf { it == 4 } }
        // Idles the looper several times so that a second prompt, if one were made, would have
        // time to show.
        repeat(10) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        // No new dialog was made, and the first prompt stays hidden: the dismissed version 2 is
        // not offered again.
        assertTrue(ShadowDialog.getLatestDialog() === prompt && !prompt.isShowing)
        // The startup check has finished and cleared its in-progress flag.
        assertFalse(LaunchFlags.inProgress.get())
    }

    @Test
    fun reportButtonSendsTheReportWithSecretsMasked() {
        // A value that looks like a token, made of a prefix and 30 characters, stored as the
        // second IPTV code.
        val token = "ghp_" + "a1B2c3D4e5".repeat(3)
        settings.saveSettings(settings.loadSettings().copy(iptvCodes = listOf("VTV", token)))
        val activity = open()

        activity.findViewById<View>(R.id.aboutSendReport)!!.performClick()

        // The report goes out in the background; waiting up to 20 s keeps a slow run from failing
        // early.
        val request = server.takeRequest(20, TimeUnit.SECONDS)!!
        assertEquals("POST /report", "${request.method} ${request.path}")
        val log = JsonParser.parseString(request.body.readUtf8()).asJsonObject["log"].asString
        // The codes are joined with ", " in the log, and the token is replaced by ***.
        assertTrue(log.contains("VTV, ***"))
        assertFalse(log.contains(token))
        assertEquals(activity.getString(R.string.report_sent), waitForDialog().text(android.R.id.message))
    }

    @Test
    fun testModeRowTurnsTestModeOffAndResetClearsLocalData() {
        settings.saveUpdateTestMode(true)
        // A cache file in filesDir, so the reset can be seen emptying it.
        File(context.filesDir, "rss_cache").apply { mkdirs() }.resolve("latest_news.json").writeText("[]")
        val activity = open()
        val row = activity.findViewById<View>(R.id.aboutTestMode)!!
        assertTrue(row.isShown)

        row.performClick()
        assertFalse(settings.isUpdateTestMode)
        // The test-mode row hides itself once test mode is off.
        assertFalse(row.isShown)
        assertEquals(activity.getString(R.string.update_test_mode_disabled), ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.aboutResetData)!!.performClick()
        assertEquals(activity.getString(R.string.reset_done), waitForDialog().text(android.R.id.message))
        // The reset brings settings back to the defaults of AppSettings().
        assertEquals(AppSettings(), settings.loadSettings())
        assertEquals(0, context.filesDir.listFiles()!!.size)
    }
}
