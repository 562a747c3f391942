/*
 * Drives the home screen activity through its start, its tabs, the apps grid, the quick-access and
 * inputs rows, the app menu, the start-up steps, the links to other screens, a news refresh and
 * the daily update check. Each test first sets up the shadow package manager, the saved settings
 * or a MockWebServer, then calls start(). It acts through views, key events or intents and checks
 * the sections, the saved settings, the started intents and the toasts. install and offerInput
 * make packages and input activities resolvable, and every test calls them before start(). Each
 * test that starts a server shuts it down in a finally block, so the server stops even when an
 * assertion fails.
 */
package com.alnotor.launchpadtv.ui.main

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.AppGridAdapter
import app.home.QuickAccessAdapter
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SafeMode
import com.alnotor.launchpadtv.data.local.TvInputs
import com.alnotor.launchpadtv.data.repository.LaunchFlags
import com.alnotor.launchpadtv.data.repository.rss
import com.alnotor.launchpadtv.domain.model.AppInfo
import com.alnotor.launchpadtv.domain.model.NewsItem
import lunar.NtpTime
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

class MainActivityTest : HomeScreenTest() {
    /**
     * Registers a package in the shadow package manager and makes it answer the launcher MAIN
     * intent. system sets FLAG_SYSTEM. installedAt becomes firstInstallTime, which the grid test
     * uses to order the newest installs: 2000 sorts before 1000.
     */
    private fun install(packageName: String, label: String, system: Boolean = false, installedAt: Long = 0) {
        val info = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            if (system) flags = ApplicationInfo.FLAG_SYSTEM
        }
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = info; firstInstallTime = installedAt })
        val launcher = ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main"; applicationInfo = info } }
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        packageManager.addResolveInfoForIntent(main, launcher)
        // A second registration of the same launcher, so that a query narrowed with setPackage to
        // this one package also finds it, and not only the query for all launchers.
        packageManager.addResolveInfoForIntent(Intent(main).setPackage(packageName), launcher)
    }

    /**
     * Makes the intent that TvInputs builds for this spec resolve to an activity with the spec's
     * package and class, so that the input can be started.
     */
    private fun offerInput(spec: TvInputs.Spec) = shadowOf(app.packageManager).addResolveInfoForIntent(
        TvInputs.intent(spec),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = spec.packageName; name = spec.className } },
    )

    @Test
    fun startBuildsTheSectionsShowsTheirEmptyStatesAndOnlyReportsAFailingStep() {
        // With the base settings (no server URL, a closed local port for weather and time),
        // start() gives each row its offline state.
        val activity = start().get()

        // The section order fixes the positions used below: 1 is the hero, 3 is IPTV and 5 is the
        // store.
        assertEquals(
            listOf("HeaderSection", "HeroSection", "QuickAccessSection", "IptvSection", "NewsSection", "StoreSuggestSection"),
            activity.sections(),
        )
        // Without a server the IPTV and store rows say so; the news come from their saved copy.
        for (position in listOf(3, 5)) {
            // section() scrolls first, because a view holder exists only for a position that has
            // been laid out.
            val empty = activity.section(position).requireViewById<View>(R.id.emptyState)
            assertEquals(View.VISIBLE, empty.visibility)
            assertEquals(app.getString(R.string.empty_no_server_title), (empty.requireViewById<android.widget.TextView>(R.id.emptyTitle)).text)
        }
        assertEquals(listOf("Tin một"), activity.newsItems.map { (it as NewsItem).title })
        // Weather points at a closed local port, so the hero's hour row stays hidden.
        assertEquals(View.GONE, activity.section(1).requireViewById<View>(R.id.hourRow).visibility)

        // runBootStep runs the block and, as the next assertion shows, does not let the throw
        // escape; it counts it under the step's name instead. One throw gives a count of 1.
        MainActivity.runBootStep(activity, "thử") { throw IllegalStateException("hỏng") }
        assertEquals(1, settings.loadSettings().repeatedErrorCounts!!["thử"])
    }

    @Test
    fun safeModeSkipsTheExtraStepsAndSaysSo() {
        // This binding would turn on the voice service at start; the start-up test below sees
        // VoiceKeyService enabled when the same binding is saved.
        settings.saveSettings(settings.loadSettings().copy(voiceKeyBinding = "e7:0:0"))
        // Three launches noted before this start put SafeMode into effect for it.
        repeat(3) { SafeMode.noteLaunch(app) }
        start()

        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_safe_mode)))
        // No accessibility services are enabled, which shows that the voice step was skipped.
        assertNull(Settings.Secure.getString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES))
    }

    @Test
    fun headerShowsTheSavedZonesTimeAndItsTabsAndKeysSwitchTheList() {
        // 7 * 60 = 420 minutes, which the formatter turns into the zone id GMT+07:00.
        settings.saveSettings(settings.loadSettings().copy(timeZoneOffsetMinutes = 7 * 60))
        val controller = start()
        val activity = controller.get()

        val shown = activity.timeText.text.toString()
        val format = NtpTime.createFormatter(activity, "HH:mm")
        // Either the current minute or the minute before it is accepted, because the minute can
        // roll over between showing the text and reading the clock here.
        assertTrue(shown == format.format(NtpTime.currentDate(activity)) || shown == format.format(java.util.Date(NtpTime.currentDate(activity).time - 60_000)))
        assertEquals("GMT+07:00", format.timeZone.id)

        // The iptvTab click shows the header and AppsSection; the appsTab click brings back all
        // six sections.
        activity.iptvTab.performClick()
        settle()
        assertEquals(listOf("HeaderSection", "AppsSection"), activity.sections())
        activity.appsTab.performClick()
        settle()
        assertEquals(6, activity.sections().size)

        // The A button switches the list away from the apps tab, just as a tab click does.
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A))
        assertFalse(activity.appsTabSelected)
        // This app is the default HOME, so Back goes back to the apps tab instead of leaving.
        activity.onBackPressed()
        assertTrue(activity.appsTabSelected)
        assertFalse(activity.isFinishing)
        activity.selectIptvTab()
        // A HOME intent that reaches the running activity through newIntent also returns it to the
        // apps tab.
        controller.newIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
        settle()
        assertTrue(activity.appsTabSelected)
    }

    @Test
    fun theAppsGridListsTheLaunchableAppsFiltersThemAndOpensOne() {
        install("com.example.movies", "Phim", installedAt = 2000)
        install("com.example.music", "Nhạc", installedAt = 1000)
        install("com.example.tuner", "Thu sóng", system = true)
        settings.saveQuickAccessApps(listOf("com.example.movies"))
        settings.saveRecentApp("com.example.tuner")
        val activity = start().get()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Nhạc", "Phim", "Thu sóng"), (activity.viewModel.apps.value as List<AppInfo>).map { it.name })

        activity.iptvTab.performClick()
        settle()
        val section = activity.section(1)
        val grid = section.requireViewById<RecyclerView>(R.id.category_apps)
        fun names() = (grid.adapter as AppGridAdapter).apps.map { it.name }
        val store = app.getString(R.string.apps_store_tile)
        // The store tile always comes after the apps of the current category.
        assertEquals(listOf("Nhạc", "Phim", "Thu sóng", store), names())
        // Recently opened first, then the newest installs.
        section.requireViewById<View>(R.id.category_up).performClick()
        assertEquals(listOf("Thu sóng", "Phim", "Nhạc", store), names())
        // Each of the down and sync buttons switches to another category; only the apps change,
        // and the store tile stays last.
        section.requireViewById<View>(R.id.category_down).performClick()
        assertEquals(listOf("Thu sóng", store), names())
        section.requireViewById<View>(R.id.category_sync).performClick()
        assertEquals(listOf("Phim", store), names())

        // Opening an app puts its package at the front of recentAppPackages, ahead of the tuner
        // that was saved before.
        grid.itemAt(0).performClick()
        assertEquals("com.example.movies", startedIntent().component!!.packageName)
        assertEquals(listOf("com.example.movies", "com.example.tuner"), settings.recentAppPackages)
    }

    @Test
    fun quickAccessShowsTheSavedAppsInOrderAndItsDialogSavesANewChoice() {
        install("com.example.movies", "Phim")
        install("com.example.music", "Nhạc")
        install("com.example.news", "Tin")
        settings.saveQuickAccessApps(listOf("com.example.music", "com.example.movies"))
        val activity = start().get()
        val row = activity.homeList.requireViewById<RecyclerView>(R.id.quick_access_apps)
        // The row keeps the saved order (music, then movies), not the order of the labels.
        assertEquals(listOf("Nhạc", "Phim"), (row.adapter as QuickAccessAdapter).apps.map { it.name })

        // Position 2 comes after the two saved apps; clicking it opens the choice dialog.
        row.itemAt(2).performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        // The third entry of the dialog's list adds com.example.news, as the saved list below
        // shows.
        dialog.requireViewById<RecyclerView>(R.id.rvQuickAccess).itemAt(2).performClick()
        dialog.requireViewById<View>(R.id.btnSaveQuickAccess).performClick()
        settle()

        // The new choice is added after the apps already saved, and the row redraws from the saved
        // list.
        assertEquals(listOf("com.example.music", "com.example.movies", "com.example.news"), settings.quickAccessApps)
        assertEquals(listOf("Nhạc", "Phim", "Tin"), (row.adapter as QuickAccessAdapter).apps.map { it.name })
        assertEquals(app.getString(R.string.quick_access_saved), lastToast())
    }

    @Test
    fun theAppMenuMovesOpensShowsInfoUninstallsAndRemoves() {
        install("com.example.movies", "Phim")
        install("com.example.music", "Nhạc")
        // com.example.gone is saved but never installed, so it has no tile and the row shows two
        // apps.
        settings.saveQuickAccessApps(listOf("com.example.movies", "com.example.gone", "com.example.music"))
        val activity = start().get()
        val row = activity.homeList.requireViewById<RecyclerView>(R.id.quick_access_apps)
        // Each use long-clicks the tile, which opens a new menu dialog, and finds the entry whose
        // tag is the label text.
        fun menuEntry(position: Int, label: Int): View {
            row.itemAt(position).performLongClick()
            settle()
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            return dialog.requireViewById<ViewGroup>(R.id.menu_rows).findViewWithTag<View>(app.getString(label))!!
        }

        // Move holds the app in selectedApp, so the D-pad moves it rather than the focus.
        menuEntry(0, R.string.menu_move).performClick()
        settle()
        assertEquals("Phim", activity.selectedApp!!.name)
        // One step right puts movies after music in the saved order.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        settle()
        // A saved app that is not installed is kept, after the moved ones.
        assertEquals(listOf("com.example.music", "com.example.movies", "com.example.gone"), settings.quickAccessApps)
        // Center ends the move, clears the selection and names the app in the toast.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertNull(activity.selectedApp)
        assertEquals(app.getString(R.string.toast_deselected, "Phim"), lastToast())

        // After the move, position 0 holds music, so every menu action from here on targets
        // com.example.music.
        menuEntry(0, R.string.menu_open).performClick()
        assertEquals("com.example.music", startedIntent().component!!.packageName)
        menuEntry(0, R.string.menu_app_info).performClick()
        startedIntent().let {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it.action)
            // The details screen is given the app as a package: URI.
            assertEquals("package:com.example.music", it.dataString)
        }
        menuEntry(0, R.string.menu_uninstall).performClick()
        assertEquals(Intent.ACTION_DELETE, startedIntent().action)
        // Removing music keeps the uninstalled entry in the saved list, while the row lists only
        // the installed movies.
        menuEntry(0, R.string.menu_quick_access_remove).performClick()
        settle()
        assertEquals(listOf("com.example.movies", "com.example.gone"), settings.quickAccessApps)
        assertEquals(listOf("Phim"), activity.quickAccessApps.map { (it as AppInfo).name })
    }

    @Test
    fun theInputsRowListsTheInputsAndOpensOneOrAsksToOpenItByHand() {
        val hdmi = TvInputs.ALL[0]
        offerInput(hdmi)
        val activity = start().get()
        val row = activity.homeList.requireViewById<RecyclerView>(R.id.quick_access_inputs)
        // The external sources share the player's activity, so all of them are offered with it.
        assertEquals(listOf("HDMI 1", "HDMI 2", "HDMI 3", "AV", "VGA"), (row.adapter as QuickAccessAdapter).inputs.map { it.name })

        row.itemAt(0).performClick()
        // filterEquals compares action, data, type, component and categories, ignoring extras.
        assertTrue(startedIntent().filterEquals(TvInputs.intent(hdmi)))
        assertEquals(app.getString(R.string.input_opened, hdmi.name), lastToast())

        // With checkActivities on, startActivity throws for an intent that nothing resolves. After
        // the resolve info is removed, the click takes the path that asks for the input to be
        // opened by hand. The finally block turns the check back off.
        shadowOf(app).checkActivities(true)
        try {
            shadowOf(app.packageManager).removeResolveInfosForIntent(TvInputs.intent(hdmi), hdmi.packageName)
            row.itemAt(0).performClick()
            assertEquals(app.getString(R.string.input_open_manually, hdmi.name), lastToast())
        } finally {
            shadowOf(app).checkActivities(false)
        }
    }

    @Test
    fun startUpStepsKeepTheVoiceServiceOpenTheSavedInputOnceAndAskNoStoragePermission() {
        // The second input is saved as the one to open at start, and it is offered so that its
        // intent resolves.
        val hdmi = TvInputs.ALL[1]
        offerInput(hdmi)
        settings.saveAutoStartInput(hdmi.name)
        settings.saveSettings(settings.loadSettings().copy(voiceKeyBinding = "e7:0:0"))
        val controller = start()

        // The start opened the saved input.
        assertTrue(startedIntent().filterEquals(TvInputs.intent(hdmi)))
        assertTrue(Settings.Secure.getString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).contains("VoiceKeyService"))
        // No runtime permission was requested during the start.
        assertNull(shadowOf(controller.get()).lastRequestedPermission)
        // The first start sets the once-per-process flag that the second start below obeys.
        assertTrue(LaunchFlags.launched.get())

        // Once per process: a second home screen does not open the input again.
        start()
        // The intent from the first start was already taken at the check above, so null means the
        // second start opened nothing.
        assertNull(startedIntent())
    }

    @Test
    fun searchAndSettingsOpenTheirScreensTheCacheCleanRunsAndDestroyLetsGo() {
        val oldImage = File(app.cacheDir, "news_images/old.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        // 10 days × 24 h × 3600 s × 1000 ms: the file's modification time is set ten days back,
        // old enough for the cache clean to remove it.
        oldImage.setLastModified(System.currentTimeMillis() - 10L * 24 * 3600 * 1000)
        val controller = start()
        val activity = controller.get()

        activity.homeList.requireViewById<View>(R.id.header_search).performClick()
        assertEquals("com.alnotor.launchpadtv.ui.search.SearchActivity", startedIntent().component!!.className)
        // With no server URL, the IPTV row's empty-state action opens the settings screen.
        activity.section(3).requireViewById<View>(R.id.emptyAction).performClick()
        assertEquals("com.alnotor.launchpadtv.ui.settings.SettingsActivity", startedIntent().component!!.className)

        // The store row's empty view starts the cache clean and reports it with a toast before the
        // work ends.
        activity.section(5).requireViewById<View>(R.id.app_list_empty).performClick()
        assertEquals(app.getString(R.string.update_caches_clean), lastToast())
        // 30 settles of 30 ms + 50 ms of looper time each give the clean time to delete the old
        // file off the main thread.
        settle(30)
        assertFalse(oldImage.exists())

        val receiver = activity.notificationReceiver
        // The receiver is registered while the activity lives; destroy must unregister it and drop
        // both handlers.
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver === receiver })
        controller.pause().stop().destroy()
        assertFalse(shadowOf(app).registeredReceivers.any { it.broadcastReceiver === receiver })
        assertNull(activity.clockHandler)
        assertNull(activity.refreshHandler)
    }

    @Test
    fun refreshAllLoadsTheNewsFromTheServersFeeds() {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // The server plays every step: the code lookup points to a feed list, the list
                // names one feed at /a, and /a returns one item titled Mới.
                request.path!!.startsWith("/code/NEWS") -> MockResponse().setBody("""{"type":"rss","name":"Tin","url":"${server.url("/list")}"}""")
                request.path == "/list" -> MockResponse().setBody("""{"name":"Tin","feeds":[{"name":"A","url":"${server.url("/a")}"}]}""")
                request.path == "/a" -> MockResponse().setBody(rss(Triple("Mới", "tin mới", null)))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        try {
            // The server URL and the news code are saved before start, so the activity reads them
            // when it loads.
            settings.saveSettings(settings.loadSettings().copy(serverUrl = server.url("/").toString(), rssCodes = listOf("NEWS")))
            val activity = start().get()
            // The server is set but the IPTV row has no codes, so it failed; its action reloads everything.
            val iptv = activity.section(3)
            assertEquals(app.getString(R.string.empty_failed_action), iptv.requireViewById<android.widget.TextView>(R.id.emptyAction).text)
            // A click on the failed row's action reloads every row, the news among them.
            iptv.requireViewById<View>(R.id.emptyAction).performClick()
            // Waits up to 100 one-step settles for the feed to be fetched off the main thread.
            repeat(100) { if (activity.newsItems.none { (it as NewsItem).title == "Mới" }) settle(1) }
            // The feed's item replaces the saved copy, so only Mới is left.
            assertEquals(listOf("Mới"), activity.newsItems.map { (it as NewsItem).title })
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun theDailyCheckAsksForTheUpdateAgainEachDayUntilTheHomeScreenIsDestroyed() {
        // Counts only the requests for version.json; any other path does not change it.
        val asked = AtomicInteger()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // The news refresh every 30 minutes reads its one feed here too, not the built-in hosts.
                request.path!!.startsWith("/code/NEWS") -> MockResponse().setBody("""{"type":"rss","name":"Tin","url":"${server.url("/list")}"}""")
                request.path == "/list" -> MockResponse().setBody("""{"name":"Tin","feeds":[{"name":"A","url":"${server.url("/a")}"}]}""")
                // A 404 still counts as asked, because the test checks whether the request was
                // made, not what came back.
                request.path == "/version.json" -> MockResponse().setResponseCode(404).also { asked.incrementAndGet() }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        try {
            settings.saveSettings(settings.loadSettings().copy(versionUrl = server.url("/version.json").toString(), serverUrl = server.url("/").toString(), rssCodes = listOf("NEWS")))
            // The first check of this process is over, so only the daily one asks.
            LaunchFlags.launched.set(true)
            // No update request is made at start while the flag is set.
            val controller = start()
            assertEquals(0, asked.get())

            // Moving the main looper 24 hours on runs the posted daily check; settleUntil then
            // waits for its request to reach the server.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24))
            settleUntil { asked.get() > 0 }
            assertEquals(1, asked.get())

            controller.pause().stop().destroy()
            // A further 24 hours after destroy adds no request, so the daily post was removed with
            // the activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24))
            settle()
            assertEquals(1, asked.get())
            // Nothing is left on the main looper to post the check again.
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
        } finally {
            server.shutdown()
        }
    }
}
