/*
 * Exercises the accessibility service's three jobs under Robolectric: turning a configured remote
 * key into voice search, answering HOME and other launchers coming to the front when the launcher
 * override is on, and claiming home shortly after boot. Tests call onKeyEvent,
 * onAccessibilityEvent and onServiceConnected directly, set the active window through
 * setRootInActiveWindow, and advance time by idling the main looper. Static state on the service
 * companion and HomeGuard outlives each test, so reset clears it and builds a fresh service first.
 * Results are read from started activities, performed global actions and HomeGuard's counters.
 */
package com.alnotor.launchpadtv.voice

import android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.KeyEvent
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.voicekey.HomeGuard
import com.alnotor.launchpadtv.data.local.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoiceKeyServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var service: VoiceKeyService

    @Before
    fun reset() {
        // The companion's fields and HomeGuard's counters are static. Left set, one test's
        // instance, boot time or counts would leak into the next test.
        VoiceKeyService.instance = null
        VoiceKeyService.lastBootCompletedTime = null
        VoiceKeyService.homeActionPending = false
        HomeGuard.pressCount = 0
        HomeGuard.reclaimCount = 0
        HomeGuard.watchdogReclaimCount = 0
        HomeGuard.lastReclaimedFrom = null
        HomeGuard.currentPackage = null
        HomeGuard.reclaimHistory.clear()
        // Only create() runs here; tests that need a bound service call onServiceConnected
        // themselves.
        service = Robolectric.buildService(VoiceKeyService::class.java).create().get()
    }

    /**
     * Every call overwrites all three fields, so an omitted argument resets that setting to null
     * rather than keeping its earlier value.
     */
    private fun settings(binding: String? = null, override: Boolean? = null, systemVoice: Boolean? = null) {
        val manager = SettingsManager(context)
        manager.saveSettings(
            manager.loadSettings().copy(voiceKeyBinding = binding, launcherOverride = override, useSystemVoice = systemVoice),
        )
    }

    /**
     * Every event shares downTime 1000, and at becomes the event time. The result tells whether
     * the service consumed the key.
     */
    private fun key(action: Int, code: Int, at: Long, scanCode: Int = 0) =
        service.onKeyEvent(KeyEvent(1000, at, action, code, 0, 0, 0, scanCode))

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Pops the next activity the service started, or null; each call consumes one.
     */
    private fun started(): Intent? = shadowOf(service).nextStartedActivity

    /**
     * Reports a window change whose package and class the service treats as the app now in front.
     */
    private fun window(pkg: String, cls: String = "$pkg.Main") = service.onAccessibilityEvent(
        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply {
            packageName = pkg
            className = cls
        },
    )

    /**
     * Sets the root node of the active window, which the delayed checks read as the foreground
     * package.
     */
    private fun inFront(pkg: String) = shadowOf(service).setRootInActiveWindow(
        AccessibilityNodeInfo.obtain().apply { packageName = pkg },
    )

    /**
     * Registers an activity answering MAIN with HOME and DEFAULT, so the package counts as a
     * launcher. An ordinary package without this filter is not reclaimed.
     */
    private fun installLauncher(pkg: String) {
        val component = ComponentName(pkg, "$pkg.Home")
        val pm = shadowOf(context.packageManager)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(
            component,
            IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                addCategory(Intent.CATEGORY_DEFAULT)
            },
        )
    }

    /**
     * Home is claimed with a MAIN plus HOME intent limited to this app's package.
     */
    private fun assertHomeStarted() {
        val intent = started()!!
        assertEquals(Intent.ACTION_MAIN, intent.action)
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME))
        assertEquals(context.packageName, intent.`package`)
    }

    // Job 1: the voice key.

    @Test
    fun boundKeyShortPressStartsVoiceSearchAndOtherKeysPass() {
        // The binding's first field e7 is hex for keyCode 231, the key pressed below.
        settings(binding = "e7:0:0")

        // Both DOWN and UP of the bound key are consumed. The UP 200 ms later is a short press and
        // starts search.
        assertTrue(key(KeyEvent.ACTION_DOWN, 231, 1000))
        assertTrue(key(KeyEvent.ACTION_UP, 231, 1200))
        assertEquals("com.alnotor.launchpadtv.ui.search.SearchActivity", started()!!.component!!.className)

        // A hold of 500 ms or more is no short press: consumed, nothing started.
        key(KeyEvent.ACTION_DOWN, 231, 2000)
        assertTrue(key(KeyEvent.ACTION_UP, 231, 2600))
        assertNull(started())

        // Unbound keys return false, so the system still delivers them.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 3000))
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 3100))
        assertNull(started())
    }

    @Test
    fun longPressBindingWaitsForTheHoldAndMatchesByScanCode() {
        // keyCode 0: the key is matched by its scan code (0x1d2).
        settings(binding = "0:1d2:1")

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN, 1000, scanCode = 0x1d2)
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_UNKNOWN, 1200, scanCode = 0x1d2))
        // A 200 ms hold doesn't satisfy a long-press binding: the UP is consumed and nothing
        // starts.
        assertNull(started())

        // Repeated DOWNs keep the first press time: 1000 → 1700 is a 700 ms hold.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN, 1000, scanCode = 0x1d2)
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN, 1400, scanCode = 0x1d2)
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_UNKNOWN, 1700, scanCode = 0x1d2))
        assertEquals("com.alnotor.launchpadtv.ui.search.SearchActivity", started()!!.component!!.className)

        // A different scan code is not the bound key, so it passes through.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN, 2000, scanCode = 0x1d3))
    }

    @Test
    fun malformedBindingLetsKeysPass() {
        // A single field, a first field that isn't hex, and both code fields zero each leave the
        // key unhandled.
        for (binding in listOf("e7", "zz:0:0", "0:0:1")) {
            settings(binding = binding)
            assertFalse(binding, key(KeyEvent.ACTION_DOWN, 231, 1000))
        }
    }

    @Test
    fun systemVoiceGoesToTheAssistantWhenOneTakesIt() {
        // The first press comes before any ACTION_ASSIST handler is registered.
        settings(binding = "e7:0:0", systemVoice = true)
        key(KeyEvent.ACTION_DOWN, 231, 1000)
        key(KeyEvent.ACTION_UP, 231, 1100)
        // No assistant on the device: the app's own search.
        assertEquals("com.alnotor.launchpadtv.ui.search.SearchActivity", started()!!.component!!.className)

        val assistant = ComponentName("com.google.android.katniss", "com.google.android.katniss.Search")
        shadowOf(context.packageManager).addActivityIfNotPresent(assistant)
        // Once an activity handles ACTION_ASSIST with the DEFAULT category, the next press goes
        // there with search_type 1.
        shadowOf(context.packageManager).addIntentFilterForActivity(
            assistant,
            IntentFilter(Intent.ACTION_ASSIST).apply { addCategory(Intent.CATEGORY_DEFAULT) },
        )
        key(KeyEvent.ACTION_DOWN, 231, 2000)
        key(KeyEvent.ACTION_UP, 231, 2100)
        val intent = started()!!
        assertEquals(Intent.ACTION_ASSIST, intent.action)
        assertEquals(1, intent.getIntExtra("search_type", 0))
    }

    // Job 2: HOME override and the foreground watch.

    @Test
    fun homeWithOverrideBringsThisLauncherForwardAndIsConsumed() {
        settings(override = true)
        // A window change from an ordinary app, so HOME is pressed from outside this launcher.
        window("com.some.app")

        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 1000))
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, 1100))
        assertHomeStarted()
        // The DOWN and UP pair counts as one press.
        assertEquals(1, HomeGuard.pressCount)
        // Our home came up: HOME is not handed back.
        inFront(context.packageName)
        // For 600 ms this app's package is in front, so no global HOME is performed.
        idle(600)
        assertEquals(emptyList<Int>(), shadowOf(service).globalActionsPerformed)

        // Home didn't come up: 600 ms later HOME goes back to the system.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 2000)
        inFront("com.some.app")
        idle(600)
        // Only a DOWN was sent, yet the HOME followed 600 ms later. The list holds one entry
        // because the earlier press performed none.
        assertEquals(listOf(GLOBAL_ACTION_HOME), shadowOf(service).globalActionsPerformed)
    }

    @Test
    fun anotherLauncherComingUpIsReclaimedAndWatched() {
        settings(override = true)
        // The other package must answer HOME to count as a launcher.
        installLauncher("com.other.launcher")

        // An ordinary app is left alone.
        window("com.some.app")
        assertNull(started())

        window("com.other.launcher")
        // That launcher's window coming up is answered at once by starting this home, and the
        // reclaim is counted.
        assertHomeStarted()
        assertEquals(1, HomeGuard.reclaimCount)
        assertEquals("com.other.launcher", HomeGuard.lastReclaimedFrom)

        // 250 ms later the other launcher is still in front: the watchdog takes home back again.
        inFront("com.other.launcher")
        // The watchdog's recheck falls within these 250 ms. It counts in both reclaimCount and
        // watchdogReclaimCount and adds a history entry tagged (watchdog).
        idle(250)
        assertHomeStarted()
        assertEquals(2, HomeGuard.reclaimCount)
        assertEquals(1, HomeGuard.watchdogReclaimCount)
        assertTrue(HomeGuard.reclaimHistory.peekLast().endsWith("com.other.launcher (watchdog)"))

        // Our home is up: the watch ends.
        inFront(context.packageName)
        // A full second with this home in front starts nothing more: the watch ends instead of
        // rechecking.
        idle(1000)
        assertNull(started())
        assertEquals(2, HomeGuard.reclaimCount)
    }

    @Test
    fun withoutOverrideHomeAndOtherLaunchersAreLeftToTheSystem() {
        settings(override = false)
        installLauncher("com.other.launcher")
        window("com.other.launcher")
        // With override false both HOME events return false, the other launcher's window starts
        // nothing and no counter moves.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME, 1000))
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HOME, 1100))
        assertNull(started())
        assertEquals(0, HomeGuard.pressCount)
        assertEquals(0, HomeGuard.reclaimCount)
    }

    // Job 3: claiming home after boot.

    @Test
    fun bootCompletedClaimsHomeOnceWhenBoundWithOverride() {
        // Binding with the override off claims nothing.
        settings(override = false)
        service.onServiceConnected()
        idle(1000)
        assertNull(started())

        settings(override = true)
        // The receiver records the boot time, and with the service already bound above, home
        // starts within 500 ms.
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(VoiceKeyService.lastBootCompletedTime != null)
        idle(500)
        assertHomeStarted()
        // The receiver also puts the service back into the enabled accessibility services.
        assertTrue(VoiceKeyService.isEnabled(context))

        // A second BOOT_COMPLETED starts nothing, so the claim happens once.
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        idle(1000)
        assertNull(started())
    }

    @Test
    fun bindingSoonAfterBootClaimsHomeWithAHomePressForStockLaunchers() {
        settings(override = true)
        // Before the service binds, the receiver alone starts nothing.
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(started())

        // With a package of this name installed, binding first performs a global HOME.
        shadowOf(context.packageManager).installPackage(
            android.content.pm.PackageInfo().apply { packageName = "com.google.android.tvlauncher" },
        )
        service.onServiceConnected()
        assertEquals(service, VoiceKeyService.instance)
        assertEquals(listOf(GLOBAL_ACTION_HOME), shadowOf(service).globalActionsPerformed)
        // The home start comes exactly 1000 ms after binding: nothing at 999 ms, the intent at
        // 1000 ms.
        idle(999)
        assertNull(started())
        idle(1)
        assertHomeStarted()
    }

    @Test
    fun bindingLongAfterBootClaimsNothing() {
        settings(override = true)
        // 200 s of uptime pass with no BOOT_COMPLETED recorded, so binding now claims nothing.
        idle(200_000)
        service.onServiceConnected()
        idle(1000)
        assertNull(started())

        // Unbinding clears the claim; 110 s after BOOT_COMPLETED is still soon enough.
        service.onUnbind(Intent())
        assertNull(VoiceKeyService.instance)
        // A boot time 110 s in the past, on the shadow clock, still counts as soon after boot.
        VoiceKeyService.lastBootCompletedTime = android.os.SystemClock.elapsedRealtime() - 110_000
        service.onServiceConnected()
        idle(500)
        assertHomeStarted()
    }

    @Test
    fun otherBroadcastsAreIgnored() {
        settings(override = true)
        // LOCKED_BOOT_COMPLETED leaves the boot time unset.
        BootReceiver().onReceive(context, Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED))
        assertNull(VoiceKeyService.lastBootCompletedTime)
    }
}
