/*
 * Robolectric tests that drive SettingsActivity through its pages by clicks, focus requests and
 * D-pad keys, then check what SettingsManager and FeatureFlags saved and what text the page shows.
 * Every test opens the activity with open(), which builds it with an optional starting section and
 * then runs settle() so background results reach the main looper. Dialogs are fetched with
 * dialog() and accepted with confirm(), and their fields are addressed by position through
 * fields(). Pages that reach the network get a MockWebServer or a loopback UDP clock server
 * started by the test, and the web server is shut down after every test.
 */
package com.alnotor.launchpadtv.ui.settings

import android.app.AppOpsManager
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.find
import com.alnotor.launchpadtv.texts
import com.alnotor.launchpadtv.data.local.FeatureFlags
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.local.TvInputs
import com.alnotor.launchpadtv.waitFor
import lunar.NtpTime
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.time.Duration

/**
 * The qualifiers give a landscape 960×540 dp screen at xhdpi, and the overscan check below reads
 * its pixel width from these display metrics.
 */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox (the package list sets it apart), whose system resources are made with the shadow below.
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = [SettingsActivityTest.TvResources::class], instrumentedPackages = ["com.alnotor.launchpadtv.tv"])
class SettingsActivityTest {
    /**
     * A TV's framework setting: views are not in touch mode before their window shows
     * (config_defaultInTouchMode is false), so focus asked for in onCreate is taken, as on a TV.
     */
    @Implements(Resources::class)
    class TvResources : ShadowResources() {
        /**
         * The Resources instance this shadow stands in for, needed to reach the unshadowed
         * getBoolean for every other id.
         */
        @RealObject
        private lateinit var real: Resources

        /**
         * The && means the real method is called only when the id is not DEFAULT_IN_TOUCH_MODE.
         * directlyOn calls the real implementation rather than this shadow, so the call cannot
         * recurse back into here.
         */
        @Implementation
        fun getBoolean(id: Int): Boolean = id != DEFAULT_IN_TOUCH_MODE &&
            Shadow.directlyOn<Boolean, Resources>(real, Resources::class.java, "getBoolean", ClassParameter.from(Int::class.javaPrimitiveType, id))

        private companion object {
            const val DEFAULT_IN_TOUCH_MODE = 17891629
        }
    }

    /**
     * The settings object is built on the same application the activity uses, so values the
     * activity saves can be read back here. JUnit makes a new instance per test, so each test gets
     * its own MockWebServer.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(app)
    private val server = MockWebServer()

    @Before
    fun askNoOutsideHost() {
        // No wallpaper download and a local clock server: no host outside this machine is asked.
        settings.saveSettings(settings.loadSettings().copy(backgroundImageUrl = "", ntpServer = "127.0.0.1:9"))
    }

    /**
     * Runs after each test, including tests that never start the server.
     */
    @After
    fun stop() = server.shutdown()

    /**
     * A non-null section is sent as the "section" extra, which picks the starting page; "time"
     * opens index 5, for example. setup() runs the whole create-to-visible lifecycle before
     * settle().
     */
    private fun open(section: String? = null): ActivityController<SettingsActivity> {
        val intent = Intent(app, SettingsActivity::class.java)
        if (section != null) intent.putExtra("section", section)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().also { settle() }
    }

    /**
     * Each of the five rounds sleeps 20 ms of real time so worker threads can post their results,
     * then runs the main looper 50 ms ahead. That gives 250 ms of simulated time for delayed
     * messages.
     */
    private fun settle() = repeat(5) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * Depth-first, in child order, so index 0 is the first EditText laid out in a dialog. A
     * non-EditText leaf adds nothing.
     */
    private fun View.fields(): List<EditText> = when (this) {
        is EditText -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).fields() }
        else -> emptyList()
    }

    /**
     * While the newest dialog is null or no longer showing, the lambda yields null, so waitFor
     * keeps polling. An earlier dismissed dialog is therefore never returned.
     */
    private fun dialog(): Dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    /**
     * Idling after the click runs the dialog's listener and anything it posts before the caller
     * asserts.
     */
    private fun AlertDialog.confirm() {
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The host's activity reports the focus it is told: it is told the window's. */
    private fun SettingsActivity.syncFocus() = shadowOf(this).setCurrentFocus(window.decorView.findFocus())

    /**
     * Focus is synced first so the shadow activity's reported focus matches the view that really
     * holds it. Only ACTION_DOWN is sent, and the result says whether the activity handled it.
     */
    private fun SettingsActivity.key(code: Int): Boolean {
        syncFocus()
        return dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
    }

    @Test
    fun shellListsThePagesShowsTheVersionMovesWithTheDpadOpensTheAskedPageAndKeepsFocusOnRecreate() {
        val controller = open()
        val activity = controller.get()
        // Each menu row is read through its textTitle child, in menu order.
        val titles = activity.menuItems.map { (it as View).requireViewById<TextView>(R.id.textTitle).text.toString() }
        // No recognizer and no assistant on this TV: no voice page.
        assertEquals(
            listOf("Giao diện", "Hình nền", "Màu nhấn", "Mã nội dung", "Ngôn ngữ và vùng", "Thời gian", "Cài đặt hệ thống", "Thiết lập ADB", "Giới thiệu"),
            titles,
        )
        // The header writes the version with no space before the parenthesis, unlike the About
        // page text checked in the last test.
        assertEquals("Phiên bản 1.0(1)", activity.requireViewById<TextView>(R.id.headerSubtitle).text.toString())
        val first = activity.menuItems[0] as View
        // The first menu row holds focus straight after creation only because TvResources keeps
        // views out of touch mode.
        assertTrue(first.isFocused)
        // DPAD_RIGHT moves focus from the menu into the page, landing on its first control, the
        // overscan row.
        assertTrue(activity.key(KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(activity.contentContainer.find("Lề màn hình (overscan)").isFocused)
        assertTrue(activity.key(KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(first.isFocused)
        // A menu row's focus shows its page.
        (activity.menuItems[5] as View).requestFocus()
        // Index 5 is the sixth title, "Thời gian". Focus alone switched the page, without a click.
        assertTrue(activity.contentContainer.texts().contains("Múi giờ"))
        (activity.menuItems[0] as View).requestFocus()

        // Turned (recreated), the screen keeps its page and the control that had focus.
        activity.contentContainer.findViewWithTag<View>("flag:news").requestFocus()
        // Focus is synced before saving so the saved state records the news toggle as the focused
        // control.
        activity.syncFocus()
        val state = Bundle()
        controller.saveInstanceState(state).pause().stop().destroy()
        // Built without the section extra, so the restored page can only come from the saved
        // state.
        val turned = Robolectric.buildActivity(SettingsActivity::class.java).create(state)
        turned.get().syncFocus()
        turned.start().restoreInstanceState(state).postCreate(state).resume().visible()
        settle()
        // Index 0 is the appearance page that held focus, and the tagged toggle regains focus
        // after restore.
        assertEquals(0, turned.get().selectedIndex)
        assertEquals("flag:news", turned.get().contentContainer.findFocus().tag)

        val time = open("time").get()
        assertEquals(5, time.selectedIndex)
        assertTrue(time.contentContainer.texts().contains("Máy chủ giờ (NTP)"))
    }

    @Test
    fun appearanceCyclesTheOverscanAndTheStartInputAndSwitchesTheFeatures() {
        // Registers an activity for the first input's intent in the package manager, so that
        // intent resolves during this test.
        val hdmi = TvInputs.ALL[0]
        shadowOf(app.packageManager).addResolveInfoForIntent(
            TvInputs.intent(hdmi),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = hdmi.packageName; name = hdmi.className } },
        )
        val activity = open().get()
        val content = activity.contentContainer

        val overscan = content.find("Lề màn hình (overscan)")
        // The stored overscan starts at 0 and the clicks go 0→2→3→4→5→0, skipping 1. The sixth
        // click below lands on 2 again.
        val shown = (1..5).map {
            overscan.performClick()
            overscan.requireViewById<TextView>(R.id.textValue).text.toString()
        }
        assertEquals(listOf("2 %", "3 %", "4 %", "5 %", "0 %"), shown)
        overscan.performClick()
        assertEquals(2, settings.overscanPercent)
        // The content padding is widthPixels×percent/100. At 960 dp and xhdpi that is 1920×2/100 =
        // 38 px, because integer division drops the .4.
        assertEquals(activity.resources.displayMetrics.widthPixels * 2 / 100, activity.requireViewById<View>(android.R.id.content).paddingLeft)

        // The inputs the TV's player opens, in order, then none again.
        val input = content.find("Tự mở nguồn vào khi bật")
        val value = input.requireViewById<TextView>(R.id.textValue)
        assertEquals("Không tự mở", value.text.toString())
        // Six clicks walk the five inputs and come back to "Không tự mở"; the seventh saves "HDMI
        // 1".
        val cycle = (1..6).map {
            input.performClick()
            value.text.toString()
        }
        assertEquals(listOf("HDMI 1", "HDMI 2", "HDMI 3", "AV", "VGA", "Không tự mở"), cycle)
        input.performClick()
        assertEquals("HDMI 1", settings.autoStartInput)

        // Weather starts on, so one click stores it as off.
        content.find("Thời tiết").performClick()
        assertFalse(FeatureFlags(app).get(FeatureFlags.WEATHER))
        // Reselecting the page rebuilds it from the stored flags: weather shows off and news still
        // shows on.
        activity.selectMenu(0)
        assertFalse(activity.contentContainer.findViewWithTag<View>("flag:weather").requireViewById<View>(R.id.toggleTrack).isActivated)
        assertTrue(activity.contentContainer.findViewWithTag<View>("flag:news").requireViewById<View>(R.id.toggleTrack).isActivated)
    }

    @Test
    fun wallpaperThemeBecomesTheBackgroundAndTheSwitchHidesIt() {
        val activity = open("wallpaper").get()
        // The card tagged 0 is the first theme, and its pick is saved as an android.resource URI.
        activity.contentContainer.findViewWithTag<View>(0).performClick()
        assertEquals("android.resource://com.alnotor.launchpadtv/drawable/landscape_list_preview", settings.backgroundUrl)
        // After settling, the rebuilt card is fetched again by tag and shows both the selected
        // state and the "(đang dùng)" label.
        settle()
        val chosen = activity.contentContainer.findViewWithTag<View>(0)
        assertTrue(chosen.isSelected)
        assertEquals("Phong cảnh (đang dùng)", chosen.requireViewById<TextView>(R.id.cardLabel).text.toString())
        // The preview is the page's first child. Its drawable loads asynchronously, hence the
        // wait.
        val preview = activity.contentContainer.getChildAt(0) as ImageView
        waitFor { preview.drawable }

        activity.contentContainer.find("Hiện hình nền").performClick()
        assertFalse(FeatureFlags(app).get(FeatureFlags.BG))
    }

    @Test
    fun imagePickerSearchesAKeywordPagesOnAndPicksAnImage() {
        // Any keyword other than "núi" gets an empty list. For "núi", each page gives two images
        // titled "Núi page-i", and hasMore is true only on page 1. So "Xem thêm" appears after
        // page 1 and is gone after page 2.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val page = request.requestUrl!!.queryParameter("page")
                if (request.requestUrl!!.queryParameter("q") != "núi") return MockResponse().setBody("""{"images":[],"hasMore":false}""")
                val images = (1..2).joinToString(",") { """{"title":"Núi $page-$it","url":"${server.url("/img/$page-$it.png")}"}""" }
                return MockResponse().setBody("""{"images":[$images],"hasMore":${page == "1"}}""")
            }
        }
        server.start()
        // The picker's search endpoint is pointed at the mock server.
        settings.saveSettings(settings.loadSettings().copy(imageSearchUrl = server.url("/images/search").toString()))
        val activity = open("wallpaper").get()
        activity.contentContainer.find("Chọn ảnh…").performClick()
        val picker = dialog()
        settle()
        picker.window!!.decorView.find("Nhập từ khoá…").performClick()
        // The keyword prompt opens over the picker, which stays showing behind it.
        val keyword = dialog() as AlertDialog
        keyword.window!!.decorView.fields()[0].setText("núi")
        keyword.confirm()

        val grid = picker.window!!.decorView
        // Results arrive asynchronously; the button showing means page 1 has rendered.
        waitFor { grid.texts().takeIf { "Xem thêm" in it } }
        assertEquals(listOf("Núi 1-1", "Núi 1-2", "Xem thêm"), grid.texts().filter { it.startsWith("Núi") || it == "Xem thêm" })
        grid.find("Xem thêm").performClick()
        waitFor { grid.texts().takeIf { "Núi 2-2" in it } }
        assertFalse("Xem thêm" in grid.texts())
        // The requests are taken in arrival order. "núi" goes out as UTF-8 percent-encoded, so ú
        // becomes %C3%BA.
        assertEquals(listOf("/images/search?q=n%C3%BAi&page=1", "/images/search?q=n%C3%BAi&page=2"), (1..2).map { server.takeRequest().path })

        // Picking an image saves its URL, dismisses the picker and shows a toast.
        grid.find("Núi 2-1").performClick()
        assertEquals(server.url("/img/2-1.png").toString(), settings.backgroundUrl)
        assertFalse(picker.isShowing)
        assertEquals("Đã đổi hình nền", ShadowToast.getTextOfLatestToast())
    }

    /** The device's pictures, as the media store lists them. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        /**
         * Whatever is asked, one row comes back filled by position into the caller's projection:
         * the first column gets 7 and the second gets the file name. MatrixCursor.addRow throws
         * unless that projection has exactly two columns.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { addRow(arrayOf<Any>(7L, "bien.jpg")) }

        /**
         * Nothing can be written: the write calls return null or 0 rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun imagePickerAsksForThePicturesPermissionThenListsThemAndPicksOne() {
        // Registered under the MediaStore authority, so the picker's image query lands in
        // Pictures.
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        val activity = open("wallpaper").get()
        activity.contentContainer.find("Chọn ảnh…").performClick()
        val picker = dialog()
        settle()
        picker.window!!.decorView.find("Ảnh trong máy").performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        // READ_MEDIA_IMAGES must be the only permission asked.
        assertEquals(listOf("android.permission.READ_MEDIA_IMAGES"), asked.requestedPermissions.toList())
        shadowOf(activity).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        // The grant is made in the shadow and also reported to the activity's callback, with 0
        // being PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        settle()

        picker.window!!.decorView.find("bien.jpg").performClick()
        // The saved URI is the external images URI plus the id 7 from Pictures' row.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/7", settings.backgroundUrl)
    }

    @Test
    fun accentTileIsSavedAndTakesEffect() {
        val activity = open("accent").get()
        // Tiles are found by their accent id tag.
        activity.contentContainer.findViewWithTag<View>("green").performClick()
        assertEquals("green", settings.accentId)
        // The literal is a Long, so toInt() turns it into the opaque ARGB Int that accentColor
        // returns for the saved id.
        assertEquals(0xFF43A047.toInt(), theme.ThemeColors.accentColor(app))
        // Built again, the page marks the chosen tile and the menu shows its page in the new accent.
        val again = open("accent").get()
        assertTrue(again.contentContainer.findViewWithTag<View>("green").isSelected)
        assertTrue(again.contentContainer.findViewWithTag<View>("blue").isSelected.not())
        // Menu index 2 is "Màu nhấn", the open page, and its title is drawn in the new accent.
        assertEquals(0xFF43A047.toInt(), (again.menuItems[2] as View).requireViewById<TextView>(R.id.textTitle).currentTextColor)
    }

    @Test
    fun codesAreResolvedThroughTheServerListedAndRemovedAndAnUnknownOneShowsItsError() {
        // Only /code/TIN with type=rss resolves, to a descriptor whose url points at /rss.json.
        // Every other path gets a 404 whose error names its last path segment, so "XYZ" yields "Mã
        // XYZ không tồn tại".
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return when {
                    url.encodedPath == "/code/TIN" && url.queryParameter("type") == "rss" ->
                        MockResponse().setBody("""{"type":"rss","name":"Tin mẫu","url":"${server.url("/rss.json")}","region":"VN"}""")
                    url.encodedPath == "/rss.json" -> MockResponse().setBody("""{"name":"Tin tức mẫu","feeds":[]}""")
                    else -> MockResponse().setResponseCode(404).setBody("""{"error":"Mã ${url.encodedPath.substringAfterLast('/')} không tồn tại"}""")
                }
            }
        }
        server.start()
        // The base URL the code lookup builds its paths on.
        settings.saveSettings(settings.loadSettings().copy(serverUrl = server.url("/").toString()))
        val activity = open("server").get()
        val input = activity.contentContainer.findViewWithTag<EditText>("code_input")

        // Typed in lower case. The server only answers /code/TIN, so the page upper-cases the code
        // before the request and before saving it.
        input.setText("tin")
        activity.contentContainer.find("Thêm mã").performClick()
        // Resolution is asynchronous; the list fills once the server has answered.
        waitFor { settings.rssCodes.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("TIN"), settings.rssCodes)
        settle()
        val row = activity.contentContainer.findViewWithTag<View>("code:TIN")
        // The row title is built from the saved code, not from the name the server returned.
        assertEquals("Tin tức: TIN", row.requireViewById<TextView>(R.id.textTitle).text.toString())

        activity.contentContainer.findViewWithTag<EditText>("code_input").setText("XYZ")
        activity.contentContainer.find("Thêm mã").performClick()
        val status = activity.contentContainer.findViewWithTag<TextView>("code_status")
        // On failure, the status line shows the error text from the 404 body.
        waitFor { status.text.toString().takeIf { it.startsWith("Mã XYZ") } }
        assertEquals("Mã XYZ không tồn tại", status.text.toString())

        // Clicking a row asks for confirmation, and confirming removes both the saved code and its
        // row.
        row.performClick()
        (dialog() as AlertDialog).confirm()
        assertEquals(emptyList<String>(), settings.rssCodes)
        assertEquals(null, activity.contentContainer.findViewWithTag<View>("code:TIN"))
    }

    @Test
    fun languageRegionAndCustomRegionAreSavedAndApplied() {
        val controller = open("locale")
        val activity = controller.get()
        // Without the grants, the page lists the adb commands that give them.
        assertTrue(activity.contentContainer.texts().contains("adb shell pm grant com.alnotor.launchpadtv android.permission.CHANGE_CONFIGURATION"))
        // The language is saved even without the grants.
        activity.contentContainer.find("English").performClick()
        assertEquals("en", settings.language)

        shadowOf(app).grantPermissions("android.permission.CHANGE_CONFIGURATION", "android.permission.WRITE_SETTINGS")
        // appops WRITE_SETTINGS (op 23) allowed, as the adb command sets it.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(23, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // A new activity is opened so the page reads the new grant state.
        val again = open("locale").get()
        again.contentContainer.find("United States (en-US)").performClick()
        assertEquals("US", settings.region)

        again.contentContainer.find("Vùng tuỳ chỉnh…").performClick()
        val box = dialog() as AlertDialog
        // The three fields, in order, are the region code, the region name and the language.
        val fields = box.window!!.decorView.fields()
        fields[0].setText("th")
        fields[1].setText("Thái Lan")
        fields[2].setText("th")
        box.confirm()
        // The lower-case code "th" is stored upper-cased, while the language is kept as typed.
        assertEquals(listOf("TH", "Thái Lan", "th"), listOf(settings.customRegionCode, settings.customRegionName, settings.customRegionLanguage))
        // The custom region becomes the active region, but the app language stays "en": the custom
        // language is stored apart from it.
        assertEquals("TH", settings.region)
        assertEquals("en", settings.language)
    }

    /** A one-answer SNTP server on this machine: the time it gives is 2030-01-01T00:00:00Z. */
    private fun clockServer(): DatagramSocket {
        // Port 0 takes any free port on the loopback address, and the test reads it back from
        // localPort.
        val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
        Thread {
            // Closing the socket makes receive throw, and runCatching ends the loop and the thread
            // quietly.
            runCatching {
                while (true) {
                    // 48 bytes is the size of an SNTP packet.
                    val packet = DatagramPacket(ByteArray(48), 48)
                    socket.receive(packet)
                    val seconds = 1893456000L + 2208988800L
                    // Writes the 32-bit seconds big-endian into bytes 40–43, the transmit
                    // timestamp's seconds field. For i = 0 the shift of 24 takes the top byte. The
                    // request's other bytes are echoed back, and the reply goes to the sender's
                    // address held in the received packet.
                    for (i in 0 until 4) packet.data[40 + i] = (seconds shr (24 - 8 * i)).toByte()
                    socket.send(packet)
                }
            }
        }.start()
        return socket
    }

    @Test
    fun timePageSetsTheZoneOffsetAndTheNtpServerAndSyncs() {
        // NtpTime is shared static state. The test waits out any sync still running, then zeroes
        // the synced time so a later non-zero value can only come from this test.
        waitFor { NtpTime.syncing.takeIf { !it } }
        NtpTime.syncedTimeMillis = 0
        val clock = clockServer()
        try {
            // Replaces the loopback server set before each test with this clock's port.
            settings.saveNtpServer("127.0.0.1:${clock.localPort}")
            val activity = open("time").get()
            waitFor { activity.contentContainer.texts().takeIf { "Giờ đã đồng bộ với máy chủ NTP." in it } }
            activity.contentContainer.find("Múi giờ").performClick()
            // GMT+7 is stored as 7 × 60 = 420 minutes.
            dialog().window!!.decorView.find("GMT+7").performClick()
            assertEquals(420, settings.timeZoneOffsetMinutes)
            settle()
            assertEquals("GMT+7", activity.contentContainer.find("Múi giờ").requireViewById<TextView>(R.id.textValue).text.toString())

            // The presets are listed; the saved server, not one of them, is the custom row's value.
            assertTrue(activity.contentContainer.texts().containsAll(NtpTime.ntpServers.map { it as String }))
            // The saved server is not one of the presets, so it shows as the custom row's value.
            assertEquals("127.0.0.1:${clock.localPort}", activity.contentContainer.find("Máy chủ khác…").requireViewById<TextView>(R.id.textValue).text.toString())

            NtpTime.syncedTimeMillis = 0
            // "localhost" differs from the saved text but still reaches the same loopback clock.
            val local = "localhost:${clock.localPort}"
            activity.contentContainer.find("Máy chủ khác…").performClick()
            val input = dialog() as AlertDialog
            input.window!!.decorView.fields()[0].setText(local)
            input.confirm()
            assertEquals(local, settings.ntpServer)
            waitFor { activity.contentContainer.texts().takeIf { "Giờ đã đồng bộ với máy chủ NTP." in it } }
            // The server's 00:00 UTC shifted by 420 minutes reads 07:00. Only the prefix "07:0" is
            // matched, so a few minutes passing still matches.
            assertTrue(activity.contentContainer.texts().any { it.startsWith("Bây giờ: 01/01/2030 07:0") })

            NtpTime.syncedTimeMillis = 0
            activity.contentContainer.find("Đồng bộ ngay").performClick()
            // The button starts a new sync, which sets the time above 0 again.
            waitFor { NtpTime.syncedTimeMillis.takeIf { it > 0 } }
        } finally {
            // Closing the socket also stops the server thread.
            clock.close()
        }
    }

    @Test
    fun aboutPageShowsTheVersionAndItsButtons() {
        val activity = open("about").get()
        val texts = activity.contentContainer.texts()
        assertTrue(texts.contains("Phiên bản 1.0 (1)"))
        // Each of the four buttons must be visible and have a click listener.
        for (id in listOf(R.id.aboutCheckUpdate, R.id.aboutUpdateInfo, R.id.aboutSendReport, R.id.aboutResetData)) {
            val button = activity.contentContainer.requireViewById<View>(id)
            assertTrue(button.isShown)
            assertTrue(button.hasOnClickListeners())
        }
        // The panel's own header is hidden: the settings screen has one.
        assertFalse(activity.contentContainer.requireViewById<View>(R.id.headerTitle).isShown)
        // The update button is also found by its visible text.
        assertNotNull(activity.contentContainer.find("Kiểm tra cập nhật"))
    }
}
