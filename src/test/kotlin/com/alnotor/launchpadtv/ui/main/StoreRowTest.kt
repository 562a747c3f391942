/*
 * Tests the home screen's store row and the store picker dialog against a MockWebServer that plays
 * two stores. It does not extend HomeScreenTest; it repeats the same offline setup and adds the
 * server URL and the store codes ST1 and ST2. The dispatcher turns each /code/ lookup into a
 * manifest URL, serves each store's manifest and serves the same APK bytes for every /apk/ path.
 * The tests change storesUp and calendarAdded while they run, to check that a failed fetch keeps
 * the cached apps and that only a refresh sees a changed manifest. The server is started in setUp
 * and shut down in stopServer after each test.
 */
package com.alnotor.launchpadtv.ui.main

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cache.CacheStore
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.ui.store.StoreActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest
import java.time.Duration

/** The home screen's store row and store picker against a store server (issue 9). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class StoreRowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(app)
    private val server = MockWebServer()
    /**
     * The APK body is 100 000 bytes, each the low 8 bits of its index, so the content is fixed and
     * its hash never changes.
     */
    private val apk = ByteArray(100_000) { it.toByte() }
    /**
     * Lowercase hex SHA-256 of those bytes, two digits per byte and 64 characters in all; entries
     * carry it by default so their downloads pass the check.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    /**
     * While this is false, every request gets 503, APK downloads included.
     */
    private var storesUp = true
    /**
     * When set, the second store's manifest lists a fourth app; the picker test turns it on to
     * check that a refresh fetches the manifest again.
     */
    private var calendarAdded = false

    /**
     * Builds one manifest app entry whose apkUrl points at /apk/<package>.apk on this server.
     */
    private fun entry(name: String, packageName: String, sha256: String = sha) =
        """{"name":"$name","packageName":"$packageName","apkUrl":"${server.url("/apk/$packageName.apk")}","version":"1.0","sha256":"$sha256"}"""

    /**
     * ST1 gives store A with two apps. Any other code gives store B, whose weather app has a
     * checksum that does not match the served APK.
     */
    private fun manifest(code: String) = if (code == "ST1") {
        """{"storeName":"Kho A","apps":[${entry("Đồng hồ", "com.demo.clock")},${entry("Ghi chú", "com.demo.notes")}]}"""
    } else {
        val apps = listOf(entry("Thời tiết", "com.demo.weather", "0".repeat(64))) + if (calendarAdded) listOf(entry("Lịch", "com.demo.calendar")) else emptyList()
        """{"storeName":"Kho B","apps":[${apps.joinToString(",")}]}"""
    }

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // The code is the text after /code/ up to any query. It is empty when the path has
                // no /code/, because of the empty default of substringAfter.
                val code = path.substringAfter("/code/", "").substringBefore('?')
                return when {
                    // Checked first, so a store outage fails every path and not only the lookups.
                    !storesUp -> MockResponse().setResponseCode(503)
                    code.isNotEmpty() -> MockResponse().setBody("""{"type":"store","name":"$code","url":"${server.url("/manifest/$code")}"}""")
                    // takeLast(3) reads the code from /manifest/ST1 as ST1; this works because
                    // both codes have three characters.
                    path.startsWith("/manifest/") -> MockResponse().setBody(manifest(path.takeLast(3)))
                    // The body is written as a Buffer so that the binary bytes are sent unchanged.
                    path.startsWith("/apk/") -> MockResponse().setBody(Buffer().write(apk))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // As MainActivityTest: no wallpaper, a local clock server, no holiday data, news from their saved copy.
        settings.saveSettings(
            settings.loadSettings().copy(
                backgroundImageUrl = "", ntpServer = "127.0.0.1:9", region = "ZZ",
                serverUrl = server.url("/").toString(), storeCodes = listOf("ST1", "ST2"),
            ),
        )
        CacheStore(app, 8).saveItems(listOf(NewsItem("Tin một", "", "http://127.0.0.1/1", "01/06/2025 08:30", "http://127.0.0.1/1.jpg")))
        MainActivity.sessionActive = false
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Grants the right to request package installs, so the install flow goes on to create a
        // session.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Settles longer than HomeScreenTest (15 rounds of 40 ms sleep and 50 ms looper time) to give
     * the downloads and the hashing time to finish.
     */
    private fun settle(times: Int = 15) = repeat(times) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /**
     * Same launcher registration as MainActivityTest.install, with the package name as its label.
     */
    private fun installLaunchable(packageName: String) {
        val info = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = packageName }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = info })
        val launcher = ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main"; applicationInfo = info } }
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        shadowOf(app.packageManager).addResolveInfoForIntent(main, launcher)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(main).setPackage(packageName), launcher)
    }

    /**
     * Position 5 is the store section; it is scrolled into view so that its holder exists.
     */
    private fun MainActivity.storeSection(): View {
        homeList.scrollToPosition(5)
        settle(3)
        return homeList.findViewHolderForAdapterPosition(5)!!.itemView
    }

    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        settle(3)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun MainActivity.storeRows() = storeSection().requireViewById<RecyclerView>(R.id.app_list)

    @Test
    fun withTwoStoresTheRowListsTheirAppsAndMarksTheInstalledOne() {
        installLaunchable("com.demo.clock")
        val activity = start()
        val rows = activity.storeRows()

        // Three apps from the two stores plus one row after them that adds a store code.
        assertEquals(4, rows.adapter!!.itemCount)
        assertEquals(listOf("Đồng hồ", "Ghi chú", "Thời tiết"), (0..2).map { rows.row(it).text(R.id.store_item_title) })
        // Only the installed clock shows the installed label; the others offer the install.
        assertEquals(
            listOf(R.string.store_installed, R.string.store_install, R.string.store_install).map { app.getString(it) },
            (0..2).map { rows.row(it).text(R.id.store_item_action) },
        )
        // An installed app's row opens it; the add-code row after the apps opens the store screen.
        rows.row(0).performClick()
        assertEquals("com.demo.clock", shadowOf(app).nextStartedActivity.component!!.packageName)
        rows.row(3).performClick()
        assertEquals(StoreActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRowInstallsItsAppRefusesAWrongChecksumAndAFailingFetchKeepsTheCachedApps() {
        // Tells the shadow package manager which package the downloaded notes APK holds, at the
        // path the download writes to, so that the install can read the archive.
        shadowOf(app.packageManager).setPackageArchiveInfo(
            File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.demo.notes-1.0.apk").path,
            PackageInfo().apply { packageName = "com.demo.notes" },
        )
        val activity = start()
        val rows = activity.storeRows()

        rows.row(1).performClick()
        // The download toast appears at once on the click, before any bytes arrive.
        assertEquals(app.getString(R.string.store_downloading, "Ghi chú"), ShadowToast.getTextOfLatestToast())
        settle()
        // A download whose hash matches opens exactly one installer session.
        assertEquals(1, app.packageManager.packageInstaller.allSessions.size)

        rows.row(2).performClick()
        settle()
        // The weather APK's hash does not match its entry, so a toast refuses it and no second
        // session is opened.
        assertEquals(app.getString(R.string.store_checksum_mismatch), ShadowToast.getTextOfLatestToast())
        assertEquals(1, app.packageManager.packageInstaller.allSessions.size)

        storesUp = false
        // Forces a fresh fetch while the server answers 503. The rows keep the cached apps and the
        // empty state stays hidden.
        activity.loadStoreApps(true)
        settle()
        assertEquals(listOf("Đồng hồ", "Ghi chú", "Thời tiết"), (0..2).map { activity.storeRows().row(it).text(R.id.store_item_title) })
        assertEquals(View.GONE, activity.storeSection().requireViewById<View>(R.id.emptyState).visibility)
    }

    @Test
    fun thePickerListsTheStoresAppsAndItsRefreshAsksTheStoresAgain() {
        val activity = start()
        // The footer of the store row opens the picker dialog.
        activity.storeSection().requireViewById<View>(R.id.app_list_nav_footer).performClick()
        settle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val list = dialog.requireViewById<RecyclerView>(R.id.rvStores)
        val title = dialog.requireViewById<TextView>(R.id.tvStoreTitle)

        assertEquals(listOf("Đồng hồ", "Ghi chú", "Thời tiết"), (0..2).map { list.row(it).text(R.id.store_item_title) })
        // The title counts the apps listed, here 3.
        assertEquals(app.getString(R.string.store_picker_count, 3), title.text)

        // The cache is fresh, so only the refresh sees the new app.
        calendarAdded = true
        dialog.requireViewById<View>(R.id.btnRefresh).performClick()
        settle()
        // The refresh fetched store B again, so the calendar app makes a fourth row and the title
        // count follows.
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("Lịch", list.row(3).text(R.id.store_item_title))
        assertEquals(app.getString(R.string.store_picker_count, 4), title.text)

        dialog.requireViewById<View>(R.id.btnClose).performClick()
        // Close dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
