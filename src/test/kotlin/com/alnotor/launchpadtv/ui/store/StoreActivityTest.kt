/*
 * Drives the store screen under Robolectric against a MockWebServer that plays two stores. It
 * checks the catalogue, the detail panel, installs, cancellation, checksum refusal and how the
 * screen reacts to package broadcasts. Setup saves the server URL and the store codes ST1 and ST2,
 * and only the /code/ lookup, /manifest/ and /apk/ paths that the dispatcher answers are served.
 * The dispatcher builds every manifest on demand from the server's own URL, and the storesUp flag
 * turns every answer into a 503. settle alternates real sleeps, which let the server's answers
 * arrive, with idling the main looper.
 */
package com.alnotor.launchpadtv.ui.store

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class StoreActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Three hundred thousand bytes counting 0, 1, 2 and wrapping at each 256. Every download
     * served here sends these bytes, so their size and digest fix what the tests expect.
     */
    private val apk = ByteArray(300_000) { it.toByte() }
    /**
     * Lower-case hex SHA-256 of apk. The clock and notes entries declare it, so their downloads
     * pass the check, and the detail panel shows its first 16 characters.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    /**
     * Read by the dispatcher on each request. False turns every answer, code lookups included,
     * into a 503.
     */
    private var storesUp = true

    /** Kho A: a clock in versions 1-7 (7 needs Android 16) and notes; Kho B: a weather app. */
    private fun manifest(code: String): String {
        // Store ST1 lists seven clock entries, one per versionCode 1 to 7, plus one notes entry;
        // any other code gets the single weather entry. Only version 7 has minSdk 36, and its URL
        // ends in .XAPK followed by a query and a fragment, which must not affect the file type
        // shown.
        val apps = if (code == "ST1") {
            (1..7).map { v ->
                val url = if (v == 7) "/apk/clock-7.XAPK?t=1#x" else "/apk/clock-$v.apk"
                """{"name":"Đồng hồ","packageName":"com.demo.clock","description":"Đồng hồ lớn","bannerUrl":"${server.url("/banner.png")}",
                "apkUrl":"${server.url(url)}","version":"$v.0","sha256":"$sha","sizeBytes":1500000,"minSdk":${if (v == 7) 36 else 21},"versionCode":$v}"""
            } + """{"name":"Ghi chú","packageName":"com.demo.notes","apkUrl":"${server.url("/apk/notes.apk")}","version":"1.0","sha256":"$sha"}"""
        } else {
            // The declared checksum differs from the digest of apk, which the weather path
            // actually serves, so this install is refused once the download completes.
            listOf("""{"name":"Thời tiết","packageName":"com.demo.weather","apkUrl":"${server.url("/apk/weather.apk")}","version":"2.0","sha256":"${"0".repeat(64)}"}""")
        }
        // ST1 is named Kho A and any other code Kho B; these are the names the chips and version
        // lines show.
        return """{"storeName":"${if (code == "ST1") "Kho A" else "Kho B"}","apps":[${apps.joinToString(",")}]}"""
    }

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // For /code/ST1?x this yields ST1. Paths without /code/ give an empty string, so
                // they fall through to the later branches.
                val code = path.substringAfter("/code/", "").substringBefore('?')
                return when {
                    !storesUp -> MockResponse().setResponseCode(503)
                    // A code lookup answers with a store whose url points back at /manifest/<code>
                    // on this server.
                    code.isNotEmpty() -> MockResponse().setBody("""{"type":"store","name":"$code","url":"${server.url("/manifest/$code")}"}""")
                    // takeLast(3) relies on three-character codes: /manifest/ST2 gives ST2.
                    path.startsWith("/manifest/") -> MockResponse().setBody(manifest(path.takeLast(3)))
                    // Only the notes and weather files are served; every clock APK path falls
                    // through to 404.
                    path == "/apk/notes.apk" -> MockResponse().setBody(Buffer().write(apk))
                    // A slow download, for Back while it runs.
                    path == "/apk/weather.apk" -> MockResponse().setBody(Buffer().write(apk)).throttleBody(16 * 1024, 100, TimeUnit.MILLISECONDS)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        val settings = SettingsManager(app)
        // Keeps the other saved settings and points the app at this server with both store codes.
        // This has to happen before an activity is built.
        settings.saveSettings(settings.loadSettings().copy(serverUrl = server.url("/").toString(), storeCodes = listOf("ST1", "ST2")))
        // Makes canRequestPackageInstalls report true for this app during each test.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Each round sleeps 40 ms of real time, so background work and the throttled server can
     * progress, then runs the main-looper tasks due within 50 ms of shadow time. The default of 15
     * rounds is about 0.6 s of real time.
     */
    private fun settle(times: Int = 15) = repeat(times) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * Builds the activity through create, start and resume, then settles so the stores and
     * manifests have loaded before the test looks.
     */
    private fun start(): StoreActivity = Robolectric.buildActivity(StoreActivity::class.java).setup().get().also { settle() }

    private fun StoreActivity.names() = adapter.currentList.map { it.app.name }

    /**
     * A few rounds first let the RecyclerView lay out. The !! throws if that position has no bound
     * holder, for example -1 from a name that isn't listed.
     */
    private fun StoreActivity.row(position: Int): View {
        settle(3)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Every child of the header except the last is read as a chip, with the first being All.
     */
    private fun StoreActivity.chips() = (0 until headerContainer.childCount - 1).map { headerContainer.getChildAt(it) as TextView }

    private fun StoreActivity.open(name: String) {
        row(names().indexOf(name)).performClick()
    }

    /**
     * Registers the package and a launcher activity for it, so an Open intent resolves. It then
     * broadcasts PACKAGE_ADDED, which the screen shows after settling.
     */
    private fun install(packageName: String) {
        val info = ApplicationInfo().apply { this.packageName = packageName }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = info })
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main"; applicationInfo = info } },
        )
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$packageName")))
    }

    /** What getPackageArchiveInfo finds in the saved download (the host can't read archives). */
    private fun archiveOf(packageName: String, version: String) = shadowOf(app.packageManager).setPackageArchiveInfo(
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "$packageName-$version.apk").path,
        PackageInfo().apply { this.packageName = packageName },
    )

    @Test
    fun catalogueListsTheNewestCompatibleAppsOfTheSavedStoresWithChipsThatFilter() {
        val activity = start()

        // Clock, notes and weather in that order, each app listed once although the clock has
        // seven entries.
        assertEquals(listOf("Đồng hồ", "Ghi chú", "Thời tiết"), activity.names())
        // 6.0 wins over 7.0 because version 7 needs minSdk 36, above the test device's SDK.
        assertEquals("6.0", activity.adapter.currentList[0].app.version)
        // 1 500 000 bytes show as 1.5 MB, followed by the store's name.
        assertEquals("v6.0 · 1.5 MB · Kho A", activity.row(0).text(R.id.store_item_version))
        assertEquals(app.getString(R.string.store_install), activity.row(0).text(R.id.store_item_action))
        // One chip for All, then one per store in the order of the saved codes.
        assertEquals(listOf(app.getString(R.string.store_all), "Kho A", "Kho B"), activity.chips().map { it.text.toString() })
        assertTrue(activity.chips()[0].isSelected)

        // Chip index 2 is Kho B, which holds only the weather app; the detail panel moves to that
        // app.
        activity.chips()[2].performClick()
        settle()
        assertEquals(listOf("Thời tiết"), activity.names())
        assertEquals(listOf(false, false, true), activity.chips().map { it.isSelected })
        assertEquals("Thời tiết", activity.detailName.text.toString())

        // Back to All restores all three apps.
        activity.chips()[0].performClick()
        settle()
        assertEquals(3, activity.names().size)
    }

    @Test
    fun detailPanelShowsTheEntryAndUpToFourOtherVersionsNewestFirst() {
        val activity = start()

        // With nothing clicked yet, the panel shows the first row, the clock at 6.0.
        assertEquals("Đồng hồ", activity.detailName.text.toString())
        assertEquals("v6.0 · 1.5 MB · Kho A", activity.detailMeta.text.toString())
        // minSdk 21 appears as Android 5.0, and the SHA-256 line keeps only the first 16 hex
        // characters followed by an ellipsis.
        assertEquals(
            listOf("Đồng hồ lớn", "Gói: com.demo.clock", "Phiên bản: 6.0", app.getString(R.string.store_need_android, "5.0"),
                "Loại tệp: APK", "Dung lượng: 1.5 MB", "SHA-256: ${sha.take(16)}…"),
            activity.detailDescription.text.lines(),
        )
        assertNotNull(activity.detailIcon.drawable)
        assertEquals(View.VISIBLE, activity.detailBanner.visibility)
        assertEquals(View.GONE, activity.detailBannerLabel.visibility)
        assertEquals(View.VISIBLE, activity.detailVersionsLabel.visibility)
        val versions = (0 until activity.detailVersions.childCount).map { activity.detailVersions.getChildAt(it) as TextView }
        // The other versions are 7, 5, 4 and 3 in that order: 6 is the entry already shown, and 2
        // and 1 fall beyond the limit of four.
        assertEquals(listOf("v7.0 · 1.5 MB", "v5.0 · 1.5 MB", "v4.0 · 1.5 MB", "v3.0 · 1.5 MB"), versions.map { it.text.toString() })

        // A version above this device's Android says so; the file type comes from the URL's path.
        versions[0].performClick()
        val lines = activity.detailDescription.text.lines()
        assertTrue(app.getString(R.string.store_need_android_warn, "16") in lines)
        assertTrue("Loại tệp: XAPK" in lines)
        // The clock is not installed, so Open stays hidden whichever version is selected.
        assertEquals(View.GONE, activity.detailOpen.visibility)

        // A row click shows its entry: no banner shows the label, no other version hides the list.
        activity.open("Ghi chú")
        assertEquals("Ghi chú", activity.detailName.text.toString())
        assertEquals(View.GONE, activity.detailBanner.visibility)
        assertEquals(View.VISIBLE, activity.detailBannerLabel.visibility)
        assertEquals(View.GONE, activity.detailVersionsLabel.visibility)
    }

    @Test
    fun installShowsItsProgressAndHandsTheApkToTheInstaller() {
        // Registered before the install runs, under the notes package and the version 1.0 that the
        // saved file name is built from.
        archiveOf("com.demo.notes", "1.0")
        val activity = start()
        activity.open("Ghi chú")

        // The progress block appears at once, before any bytes arrive.
        activity.detailInstall.performClick()
        assertEquals(View.VISIBLE, activity.installBlock.visibility)
        assertEquals(app.getString(R.string.install_dynamic_downloading, "Ghi chú", "1.0"), activity.installBlock.requireViewById<TextView>(R.id.install_dynamic).text)
        settle()

        // Exactly one installer session is opened, and the block hides again.
        assertEquals(1, app.packageManager.packageInstaller.allSessions.size)
        assertEquals(View.GONE, activity.installBlock.visibility)
        // The last progress line keeps 100% and 292 of 292. This matches 300 000 / 1024 = 292.97
        // rounded down.
        assertEquals(app.getString(R.string.install_percent, 100, 292, 292), activity.installBlock.requireViewById<TextView>(R.id.install_dynamic_detail).text)
    }

    @Test
    fun backWhileInstallingCancelsWithItsToastAndKeepsTheScreen() {
        val activity = start()
        activity.open("Thời tiết")
        activity.detailInstall.performClick()
        // Three rounds, about 120 ms of real time, leave the throttled weather download still
        // running. At 16 KiB per 100 ms it needs about 1.9 s.
        settle(3)

        // A full DOWN and UP pair of Back.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(View.GONE, activity.installBlock.visibility)
        assertEquals(app.getString(R.string.install_cancelled, "Thời tiết"), ShadowToast.getTextOfLatestToast())
        // Back cancels the download without closing the store.
        assertFalse(activity.isFinishing)
        // About 1.2 s more of real time. Had the download gone on, a checksum toast would have
        // replaced the cancel toast.
        settle(30)
        // The download stopped before its (wrong) checksum was ever checked.
        assertEquals(app.getString(R.string.install_cancelled, "Thời tiết"), ShadowToast.getTextOfLatestToast())
        assertEquals(0, app.packageManager.packageInstaller.allSessions.size)
    }

    @Test
    fun aWrongChecksumIsRefusedWithItsToast() {
        val activity = start()
        activity.open("Thời tiết")
        activity.detailInstall.performClick()
        // 80 rounds sleep 3.2 s of real time, more than the roughly 1.9 s the throttled body
        // needs, so the download completes and reaches the checksum check.
        settle(80)

        assertEquals(app.getString(R.string.store_checksum_mismatch), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.installBlock.visibility)
        // No installer session is opened for refused bytes.
        assertEquals(0, app.packageManager.packageInstaller.allSessions.size)
    }

    @Test
    fun openAndUninstallActOnAnInstalledAppAndTheListFollowsInstallsAndRemovals() {
        val activity = start()
        // Nothing is installed yet, so the clock's detail panel hides Open.
        assertEquals(View.GONE, activity.detailOpen.visibility)

        install("com.demo.clock")
        settle()
        // After PACKAGE_ADDED the row reads Installed, the install button offers an update and
        // Uninstall appears.
        assertEquals(app.getString(R.string.store_installed), activity.row(0).text(R.id.store_item_action))
        assertEquals(app.getString(R.string.install_update), activity.detailInstall.text)
        assertEquals(View.VISIBLE, activity.detailUninstall.visibility)

        activity.detailOpen.performClick()
        // Open starts the launcher activity that install registered for the package.
        assertEquals("com.demo.clock", shadowOf(app).nextStartedActivity.component!!.packageName)
        activity.detailUninstall.performClick()
        // Uninstall hands off to the system with ACTION_DELETE on a package: URI.
        val uninstall = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:com.demo.clock", uninstall.dataString)

        // Removing the package and broadcasting PACKAGE_REMOVED turns the row back to Install and
        // hides Open.
        shadowOf(app.packageManager).deletePackage("com.demo.clock")
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.clock")))
        settle()
        assertEquals(app.getString(R.string.store_install), activity.row(0).text(R.id.store_item_action))
        assertEquals(View.GONE, activity.detailOpen.visibility)
    }

    @Test
    fun withEveryStoreDownAndNoCacheTheEmptyTextSaysSo() {
        // Every request, store code lookups included, now answers 503, and this fresh run has no
        // cached catalogue.
        storesUp = false
        val activity = start()

        assertEquals(View.VISIBLE, activity.emptyText.visibility)
        assertEquals(app.getString(R.string.store_all_down), activity.emptyText.text)
        // The detail panel hides when there is no app to show.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.detail_panel).visibility)
        // Only the All chip remains, since no store name could be loaded.
        assertEquals(listOf(app.getString(R.string.store_all)), activity.chips().map { it.text.toString() })
    }
}
