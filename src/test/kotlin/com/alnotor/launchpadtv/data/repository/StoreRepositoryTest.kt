/*
 * Tests StoreRepository against a MockWebServer. Store codes ST1 and ST2 resolve to manifest URLs,
 * each manifest lists one demo app, and the APK path serves 200000 bytes whose SHA-256 the test
 * computes. Other codes get a 404 with a JSON error, and every other path gets a 503. Setting
 * storesDown makes the manifests fail, so store_manifests.json must answer instead. The install
 * tests set the shadow package manager's install permission and archive info, then check progress
 * reports, installer sessions, the toast, the settings intent, and that no download file remains
 * after a refusal.
 */
package com.alnotor.launchpadtv.data.repository

import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.CodeNotFoundException
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class StoreRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val settings = SettingsManager(context)
    /**
     * When true, manifest paths fall through to the 503 branch.
     */
    private var storesDown = false

    /**
     * 200000 bytes, so the download reports progress more than once.
     */
    private val apk = ByteArray(200_000) { it.toByte() }
    /**
     * Lower-case hex, as the %02x format gives; one test passes it upper-cased.
     */
    private val sha256 = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }

    /**
     * The app to install, with the given checksum and an APK URL on this server.
     */
    private fun app(sha: String) = StoreAppDto(
        name = "Demo", packageName = "com.demo", iconUrl = null, apkUrl = server.url("/apk/demo.apk").toString(),
        version = "1.0", sha256 = sha, sizeBytes = null,
    )

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                val code = path.substringAfter("/code/", "").substringBefore('?')
                return when {
                    code == "ST1" || code == "ST2" -> MockResponse().setBody(
                        """{"type":"store","name":"Kho $code","url":"${server.url("/manifest/$code")}"}""",
                    )
                    path.startsWith("/manifest/") && !storesDown -> MockResponse().setBody(
                        """{"storeName":"Kho ${path.takeLast(3)}","apps":[{"name":"Demo","packageName":"com.demo",
                        "apkUrl":"http://h/demo.apk","version":"1.0","sha256":"00"}]}""",
                    )
                    path == "/apk/demo.apk" -> MockResponse().setBody(Buffer().write(apk))
                    // An unknown code gets a 404 with an error body, which resolveStoreName turns
                    // into CodeNotFoundException.
                    code.isNotEmpty() -> MockResponse().setResponseCode(404).setBody("""{"error":"Không có mã"}""")
                    else -> MockResponse().setResponseCode(503)
                }
            }
        }
        server.start()
        settings.saveSettings(settings.loadSettings().copy(serverUrl = server.url("/").toString()))
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun resolveStoreNameSavesAKnownCodeAndRefusesAnUnknownOne() = runBlocking {
        val repository = StoreRepository(context)
        // The code is trimmed and upper-cased before it is looked up and saved.
        assertEquals("Kho ST1", repository.resolveStoreName(" st1 "))
        assertEquals(listOf("ST1"), settings.storeCodes)

        assertThrows(CodeNotFoundException::class.java) { runBlocking { repository.resolveStoreName("nope") } }
        // A refused code is not added to the saved codes.
        assertEquals(listOf("ST1"), settings.storeCodes)
    }

    @Test
    fun failingManifestFetchFallsBackToTheCacheAndWithoutOneIsAnError() = runBlocking {
        settings.addStoreCode("ST1")
        settings.addStoreCode("ST2")
        val repository = StoreRepository(context)
        // The manifests come back in the order the codes were added.
        assertEquals(listOf("Kho ST1", "Kho ST2"), repository.fetchManifests(force = false).map { it.storeName })

        storesDown = true
        val cached = repository.fetchManifests(force = true)
        assertEquals(listOf("Kho ST1", "Kho ST2"), cached.map { it.storeName })
        // The saved copy keeps each store's apps as well as its name.
        assertEquals("com.demo", cached[0].apps.single().packageName)

        context.filesDir.resolve("store_manifests.json").delete()
        // With no saved file and every store failing, the call throws with the all-down message.
        val error = assertThrows(IOException::class.java) { runBlocking { repository.fetchManifests(force = true) } }
        assertEquals(context.getString(R.string.store_all_down), error.message)
    }

    @Test
    fun matchingApkIsDownloadedWithProgressAndHandedToTheInstaller() {
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        // The host can't parse archives: it is told what getPackageArchiveInfo finds in the saved file.
        val saved = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.demo-1.0.apk")
        // For the saved path, the shadow reports com.demo, which is the app's package.
        shadowOf(context.packageManager).setPackageArchiveInfo(saved.path, PackageInfo().apply { packageName = "com.demo" })
        val progress = mutableListOf<Pair<Long, Long>>()

        // The upper-case checksum still matches the lower-case digest, so the comparison ignores
        // case.
        StoreRepository(context).downloadAndInstall(app(sha256.uppercase())) { done, total -> progress += done to total }
        // Drains the main looper before the installer sessions are counted.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(progress.size > 1)
        // The last report is the full size out of the full size.
        assertEquals(apk.size.toLong() to apk.size.toLong(), progress.last())
        assertEquals(1, context.packageManager.packageInstaller.allSessions.size)
    }

    @Test
    fun refusedDownloadsNeverReachTheInstaller() {
        val repository = StoreRepository(context)
        shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
        // Without install permission the call throws, and nothing is installed.
        val noPermission = assertThrows(InstallPermissionException::class.java) {
            repository.downloadAndInstall(app(sha256)) { _, _ -> }
        }
        // For the permission error, showInstallError opens the unknown-sources settings screen.
        StoreRepository.showInstallError(context, noPermission)
        assertEquals(
            "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
            shadowOf(context).nextStartedActivity.action,
        )

        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        // A checksum of zeros does not match the download, which throws SecurityException.
        val mismatch = assertThrows(SecurityException::class.java) {
            repository.downloadAndInstall(app("0".repeat(64))) { _, _ -> }
        }
        StoreRepository.showInstallError(context, mismatch)
        assertEquals(context.getString(R.string.store_checksum_mismatch), ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, context.packageManager.packageInstaller.allSessions.size)
        // After the refusals no installer session exists and the downloads folder is empty.
        assertEquals(0, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!.size)
    }
}
