/*
 * Drives ViewFactory's store dialogs inside a real StoreActivity against a MockWebServer. The
 * server serves a 200,000-byte APK whose SHA-256 the DTOs carry. The download tests check the
 * progress text, and that a finished download opens one install session and closes the dialog.
 * They also check that Back cancels with a toast and opens no session. The versions test checks
 * ordering by versionCode, the update action for an installed package, and launching the app from
 * the dialog. settle mixes real sleeps with main-looper idling because the download runs on other
 * threads.
 */
package app.util

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.StoreRepository
import com.alnotor.launchpadtv.ui.store.StoreActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Jobs 10-11: ViewFactory's store dialogs, the APK download with its progress and the versions of an app. */
@RunWith(RobolectricTestRunner::class)
class StoreDialogsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * 200,000 / 1024 ≈ 195.3, which the progress text expects as 195 of 195.
     */
    private val apk = ByteArray(200_000) { it.toByte() }
    /**
     * Lowercase hex SHA-256 of apk, put in every DTO so the downloaded file's checksum can match
     * it.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }

    /**
     * Version v gives apkUrl /notes-v.apk, version "v.0" and versionCode v, all under the same
     * package name.
     */
    private fun dto(version: Long) = StoreAppDto(
        name = "Ghi chú", packageName = "com.demo.notes", iconUrl = null, apkUrl = server.url("/notes-$version.apk").toString(),
        version = "$version.0", sha256 = sha, sizeBytes = null, versionCode = version,
    )

    /**
     * Each round sleeps 40 ms of real time for background work, then advances the main looper by
     * 50 ms to run posted callbacks; the default 15 rounds give the download about 0.6 s of wall
     * time.
     */
    private fun settle(times: Int = 15) = repeat(times) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * setup takes the activity through create, start and resume. Three settle rounds then let its
     * start-up work finish before any dialog opens.
     */
    private fun host(): StoreActivity = Robolectric.buildActivity(StoreActivity::class.java).setup().get().also { settle(3) }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun downloadDialogShowsItsProgressInstallsAndCloses() {
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Registers package info for the path the download is expected to land at
        // (package-version.apk in the app's Downloads files dir). Reading that archive then
        // reports com.demo.notes.
        shadowOf(app.packageManager).setPackageArchiveInfo(
            File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.demo.notes-2.0.apk").path,
            PackageInfo().apply { packageName = "com.demo.notes" },
        )
        val activity = host()

        ViewFactory.showDownloadDialog(activity, StoreRepository(activity), dto(2))
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.file_name, "Ghi chú", "2.0"), dialog.requireViewById<TextView>(R.id.tv_file_name).text)
        settle()

        // After the download the text reads 100 percent and 195 of 195, the dialog has closed
        // itself, and exactly one install session exists.
        assertEquals(app.getString(R.string.download_progress, 100, 195, 195), dialog.requireViewById<TextView>(R.id.tv_download_status).text)
        assertFalse(dialog.isShowing)
        assertEquals(1, app.packageManager.packageInstaller.allSessions.size)
    }

    @Test
    fun backInTheDownloadDialogStopsTheDownload() {
        // Throttled to 16 KiB per 100 ms, the 200,000 bytes take more than a second, so the Back
        // press lands mid-download.
        server.enqueue(MockResponse().setBody(Buffer().write(apk)).throttleBody(16 * 1024, 100, TimeUnit.MILLISECONDS))
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val activity = host()
        ViewFactory.showDownloadDialog(activity, StoreRepository(activity), dto(2))
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        settle(3)

        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(dialog.isShowing)
        assertEquals(app.getString(R.string.install_cancelled, "Ghi chú"), ShadowToast.getTextOfLatestToast())
        // After 30 more rounds, no later toast has replaced the cancel message and no install
        // session exists. So the download did not go on to install.
        settle(30)
        assertEquals(app.getString(R.string.install_cancelled, "Ghi chú"), ShadowToast.getTextOfLatestToast())
        assertEquals(0, app.packageManager.packageInstaller.allSessions.size)
    }

    @Test
    fun versionsDialogListsNewestFirstAndOpensTheInstalledApp() {
        val info = ApplicationInfo().apply { packageName = "com.demo.notes" }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.demo.notes"; applicationInfo = info })
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.demo.notes"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.demo.notes"; name = "Main"; applicationInfo = info } },
        )
        val activity = host()

        ViewFactory.showInstalledAppsDialog(
            activity, StoreRepository(activity), "Ghi chú", listOf(1L, 3L, 2L).map { "Kho A" to dto(it) }, setOf("com.demo.notes"),
        )
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        settle(3)
        assertEquals(app.getString(R.string.store_versions_title, "Ghi chú"), dialog.requireViewById<TextView>(R.id.tvStoreTitle).text)
        val list = dialog.requireViewById<RecyclerView>(R.id.rvStores)
        // The adapter's items are pairs whose second element is the DTO; reading them in order
        // shows the newest version first.
        assertEquals(listOf("3.0", "2.0", "1.0"), (0..2).map { (((list.adapter as app.home.StoreAppsAdapter).items[it].second) as StoreAppDto).version })
        // Every row is a version of the installed app: its action updates.
        assertEquals(app.getString(R.string.format_settings_update), list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.store_item_action).text)

        // Here btnRefresh opens the installed app. The dialog closes, and the next started
        // activity belongs to com.demo.notes through the launcher intent registered above.
        dialog.requireViewById<View>(R.id.btnRefresh).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("com.demo.notes", shadowOf(app).nextStartedActivity.component!!.packageName)
    }
}
