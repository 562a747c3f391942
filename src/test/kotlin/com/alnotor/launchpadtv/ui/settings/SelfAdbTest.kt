/*
 * Covers SettingsActivity's voice, system and adb pages, plus MainActivity's automatic setup.
 * AdbConnection's static fields listening, authorized and replies set how the adb link answers,
 * and its commands list records what was sent. @Before resets AdbConnection and saves base
 * settings; @After resets it again, so nothing carries into the next test. Pages open through the
 * "section" extra. The waits advance the main looper's clock while real time passes for other
 * threads. Rows and dialog buttons are found by their shown text.
 */
package com.alnotor.launchpadtv.ui.settings

import android.app.Activity
import android.app.Dialog
import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.adb.AdbConnection
import app.home.MainActionHandler
import com.alnotor.launchpadtv.find
import com.alnotor.launchpadtv.texts
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.ui.main.MainActivity
import com.alnotor.launchpadtv.voice.VoiceKeyService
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The voice page, the system row, the ADB page and the self-ADB flows, against the stand-in adb daemon. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class SelfAdbTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(app)

    @Before
    fun aTvWithoutNetworkDebugging() {
        AdbConnection.reset()
        // Keeps every other saved setting and replaces only these three values.
        settings.saveSettings(settings.loadSettings().copy(backgroundImageUrl = "", ntpServer = "127.0.0.1:9", region = "ZZ"))
    }

    @After
    fun backToNoDaemon() = AdbConnection.reset()

    private fun open(section: String): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java).putExtra("section", section))
            .setup().get().also { settle() }

    /** Lets the main looper run, [ms] of its clock at a time, while work on other threads ends. */
    private fun settle(times: Int = 5, ms: Long = 50) = repeat(times) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /**
     * Up to 400 rounds, each advancing 100 ms of clock before checking and sleeping 20 ms after:
     * at most about 8 s of real time. Returns the first non-null value, so Boolean conditions are
     * written as takeIf { it }.
     */
    private fun <T : Any> waitFor(what: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** A check row's state, as the voice page shows it. */
    private fun SettingsActivity.state(title: String) = contentContainer.find(title).findViewById<TextView>(com.alnotor.launchpadtv.R.id.textValue)!!.text.toString()

    /**
     * Only a showing dialog counts, so an earlier dismissed dialog is not returned.
     */
    private fun dialog(): Dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    private fun AlertDialog.confirm() {
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the main looper so work posted by the click is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun install(packageName: String) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply { this.packageName = packageName; applicationInfo = ApplicationInfo().apply { this.packageName = packageName } },
    )

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next start, or
     * null when there is none.
     */
    private fun startedAction() = shadowOf(app).nextStartedActivity?.action

    @Test
    fun voicePageListsItsChecksWithTheirStatesAndBindsTheVoiceKey() {
        install("com.google.android.katniss")
        // The second installed package is the conflicting app that gets an uninstall command row.
        install("com.mitv.tvhome")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // A binding saved beforehand, which the key row then shows as the VOICE_ASSIST name.
        settings.saveVoiceKeyBinding("e7:0:0")
        val activity = open("voice")
        val texts = activity.contentContainer.texts()

        // With an assistant installed, the voice page is there.
        assertTrue((activity.menuItems[activity.selectedIndex] as View).texts().contains("Giọng nói"))
        assertEquals("Cần sửa", activity.state("Nhận dạng giọng nói"))
        assertEquals("Đã xong", activity.state("Quyền micro"))
        assertEquals("Cần sửa", activity.state("Dịch vụ phím giọng nói"))
        // The key's name as the platform gives it (Robolectric may give only the number).
        assertEquals(KeyEvent.keyCodeToString(KeyEvent.KEYCODE_VOICE_ASSIST).removePrefix("KEYCODE_"), activity.state("Phím giọng nói"))
        assertEquals("Cần sửa", activity.state("Ứng dụng gây xung đột"))
        assertTrue(texts.contains("adb shell pm uninstall --user 0 com.mitv.tvhome"))
        // A conflicting app that is not installed gets no command row.
        assertFalse(texts.contains("adb shell pm uninstall --user 0 com.xiaomi.voicecontrol"))
        assertTrue(texts.contains("Ngôn ngữ hệ thống"))
        assertTrue(texts.contains("Hướng dẫn thiết lập giọng nói"))

        // A command row copies its command.
        activity.contentContainer.find("adb shell pm uninstall --user 0 com.mitv.tvhome").performClick()
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)!!
        // The click puts exactly the command text into the clipboard's first item.
        assertEquals("adb shell pm uninstall --user 0 com.mitv.tvhome", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The key row waits for a key of the remote: a short press of SEARCH is bound.
        activity.contentContainer.find("Phím giọng nói").performClick()
        val capture = dialog()
        val down = SystemClock.uptimeMillis()
        capture.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH, 0))
        // DOWN and UP 100 ms apart make a short press: the binding is saved and the capture dialog
        // closes.
        capture.dispatchKeyEvent(KeyEvent(down, down + 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH, 0))
        assertEquals("54:0:0", settings.voiceKeyBinding)
        assertFalse(capture.isShowing)
        // Lets the page refresh before the row's state is read again.
        settle()
        assertEquals(KeyEvent.keyCodeToString(KeyEvent.KEYCODE_SEARCH).removePrefix("KEYCODE_"), activity.state("Phím giọng nói"))

        // ...and its "clear" unbinds it.
        activity.contentContainer.find("Phím giọng nói").performClick()
        dialog().window!!.decorView.find("Bỏ phím").performClick()
        // Unbinding stores an empty string, after which the row reads "Cần sửa".
        assertEquals("", settings.voiceKeyBinding)
        settle()
        assertEquals("Cần sửa", activity.state("Phím giọng nói"))
    }

    @Test
    fun systemRowOpensTheTvSettingsOrRestoresThemOverSelfAdbFirst() {
        AdbConnection.listening = true
        AdbConnection.authorized = true
        // The flags are set before opening, so opening the system page sends the install-existing
        // command over adb by itself.
        AdbConnection.replies["cmd package install-existing com.android.tv.settings"] = "Package com.android.tv.settings installed for user: 0"
        val activity = open("system")
        waitFor { AdbConnection.commands.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("cmd package install-existing com.android.tv.settings"), AdbConnection.commands)
        // Still no launcher entry here: the general settings open.
        assertEquals(Settings.ACTION_SETTINGS, waitFor { startedAction() })

        val info = ApplicationInfo().apply { packageName = "com.android.tv.settings" }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.tv.settings"; applicationInfo = info })
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.tv.settings")
        shadowOf(app.packageManager).addResolveInfoForIntent(
            launcher,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.tv.settings"; name = "com.android.tv.settings.MainSettings"; applicationInfo = info } },
        )
        (activity.menuItems[activity.selectedIndex] as View).performClick()
        assertEquals("com.android.tv.settings.MainSettings", shadowOf(app).nextStartedActivity.component!!.className)
        // No second command is sent on this click.
        assertEquals(1, AdbConnection.commands.size)
    }

    @Test
    fun adbPageButtonsOpenAccessibilityAskForHomeConnectAndSetUpOverTheDaemon() {
        val activity = open("adb")
        val page = activity.contentContainer
        // On fresh settings, the self-setup row reads "Chưa".
        assertEquals("Chưa", page.find("Đã tự thiết lập qua ADB").findViewById<TextView>(com.alnotor.launchpadtv.R.id.textValue)!!.text.toString())

        page.find("Bật dịch vụ phím giọng nói").performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, startedAction())
        assertEquals("Bật «LaunchpadTV – phím giọng nói» trong Trợ năng, rồi quay lại.", ShadowToast.getTextOfLatestToast())

        // The HOME role: asked for, and the answer told.
        shadowOf(app.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_HOME)
        page.find("Đặt làm màn hình chính").performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        // Feeds RESULT_OK back for the role request, and the toast reports it.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        assertEquals("LaunchpadTV đang là màn hình chính.", ShadowToast.getTextOfLatestToast())

        // Without network debugging, connecting asks to turn it on, in the developer options.
        page.find("Kết nối ADB").performClick()
        // listening is still false, so connecting shows the not-ready dialog, whose confirm opens
        // the developer options.
        val notReady = dialog() as AlertDialog
        assertTrue(notReady.window!!.decorView.texts().contains("ADB chưa sẵn sàng"))
        notReady.confirm()
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, startedAction())

        // The setup, confirmed: refused while no daemon answers...
        page.find("Tự thiết lập quyền").performClick()
        (dialog() as AlertDialog).confirm()
        // Polls until the latest toast is exactly the connection failure; setup stays unmarked.
        waitFor { ShadowToast.getTextOfLatestToast().takeIf { it == "Không kết nối được ADB" } }
        assertFalse(settings.isAdbSetupDone)

        // ...then, the TV allowing it, the grants are sent and the voice key service is on.
        AdbConnection.listening = true
        AdbConnection.authorized = true
        page.find("Tự thiết lập quyền").performClick()
        (dialog() as AlertDialog).confirm()
        // With both flags on, the second confirm sends five commands in this order and marks setup
        // done.
        waitFor { settings.isAdbSetupDone.takeIf { it } }
        assertEquals(
            listOf(
                "pm grant com.alnotor.launchpadtv android.permission.WRITE_SECURE_SETTINGS",
                "pm grant com.alnotor.launchpadtv android.permission.RECORD_AUDIO",
                "appops set com.alnotor.launchpadtv SYSTEM_ALERT_WINDOW allow",
                "pm grant com.alnotor.launchpadtv android.permission.CHANGE_CONFIGURATION",
                "appops set com.alnotor.launchpadtv WRITE_SETTINGS allow",
            ),
            AdbConnection.commands,
        )
        assertTrue(VoiceKeyService.isEnabled(app))
        assertEquals("Đã cấp quyền qua ADB.", ShadowToast.getTextOfLatestToast())

        // The check dialog shows what is left: a restart.
        activity.contentContainer.find("Kiểm tra sau thiết lập").performClick()
        // The check dialog is read as text: only the restart line is asserted.
        assertTrue(dialog().window!!.decorView.texts().contains("Khởi động lại TV để các thay đổi có hiệu lực."))
    }

    @Test
    fun uninstallPickerSendsItsCommandsOverTheDaemon() {
        install("com.mitv.tvhome")
        AdbConnection.replies["pm uninstall --user 0 "] = "Success"
        val activity = open("adb")
        activity.contentContainer.find("Gỡ ứng dụng gây xung đột…").performClick()
        val picker = dialog()
        val rows = picker.window!!.decorView
        // What is gone already is marked and can't be picked.
        assertEquals("Đã gỡ", rows.find("com.xiaomi.voicecontrol").findViewById<TextView>(com.alnotor.launchpadtv.R.id.option_mark)!!.text.toString())
        assertFalse(rows.find("com.xiaomi.voicecontrol").isClickable)
        val tvhome = rows.find("com.mitv.tvhome")
        tvhome.performClick()
        // Clicking the installed package ticks it.
        assertEquals("✓", tvhome.findViewById<TextView>(com.alnotor.launchpadtv.R.id.option_mark)!!.text.toString())

        // No daemon: nothing is sent, and the picker says what it needs.
        rows.find("Gỡ các ứng dụng đã chọn").performClick()
        waitFor { rows.texts().takeIf { "Cần kết nối ADB để gỡ (trang ADB)." in it } }
        // Without a listening connection, the picker shows its hint and sends nothing.
        assertTrue(AdbConnection.commands.isEmpty())

        AdbConnection.listening = true
        AdbConnection.authorized = true
        rows.find("Gỡ các ứng dụng đã chọn").performClick()
        // Once connected, the picker closes after sending one uninstall, for the ticked package
        // only.
        waitFor { picker.takeIf { !it.isShowing } }
        assertEquals(listOf("pm uninstall --user 0 com.mitv.tvhome"), AdbConnection.commands)
    }

    private fun startHome(): MainActivity {
        // Each test has an Application of its own, and the view model factory keeps the first one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        MainActivity.sessionActive = false
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun homeStartRunsTheAutoSetupOnceAndMarksItDone() {
        AdbConnection.listening = true
        AdbConnection.authorized = true
        startHome()
        waitFor { settings.isAdbSetupDone.takeIf { it } }
        // Five commands, the same count as the setup list in the adb page test.
        assertEquals(5, AdbConnection.commands.size)

        // Done: the next home start does not set up again.
        startHome()
        // Gives the second start time to act; the count stays at five because setup is marked
        // done.
        settle()
        assertEquals(5, AdbConnection.commands.size)
    }

    @Test
    fun homeStartGivesUpAfterThreeSetupsTheTvDidNotAllow() {
        // listening without authorized: setup attempts are not allowed, and each one is counted.
        AdbConnection.listening = true
        // Asked while the TV's prompt is unanswered: tried for a while, then counted.
        val home = startHome()
        // Waits for the first count to appear; the loop then expects 2 and 3.
        waitFor { settings.loadSettings().adbUnauthorizedCount }
        for (count in 2..3) {
            // Each invoke starts another attempt, and the loop waits for the count to reach the
            // next value.
            MainActionHandler(home, 9).invoke()
            waitFor { settings.loadSettings().adbUnauthorizedCount?.takeIf { it == count } }
        }
        // After three counted refusals adbGaveUp is true. A fourth invoke, followed by 20 s of
        // clock, leaves the count at 3 and sends no commands.
        assertTrue(settings.adbGaveUp())
        MainActionHandler(home, 9).invoke()
        settle(times = 20, ms = 1000)
        assertEquals(3, settings.loadSettings().adbUnauthorizedCount)
        assertFalse(settings.isAdbSetupDone)
        assertTrue(AdbConnection.commands.isEmpty())
    }
}
