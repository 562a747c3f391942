package com.alnotor.launchpadtv.ui.main

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cache.CacheStore
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.domain.model.NewsItem
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What the home screen's test classes share: a start that asks no outside host, and the ways to reach its rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
abstract class HomeScreenTest {
    /**
     * Robolectric gives each test a new Application, so anything keyed to an earlier one must be
     * reset.
     */
    protected val app = RuntimeEnvironment.getApplication()
    protected val settings = SettingsManager(app)

    @Before
    fun askNoOutsideHost() {
        // No wallpaper download, a local clock server, a region without holiday data and the news
        // from its saved copy: the start asks no host outside this machine.
        settings.saveSettings(settings.loadSettings().copy(backgroundImageUrl = "", ntpServer = "127.0.0.1:9", region = "ZZ", weatherUrl = "http://127.0.0.1:9"))
        // The saved copy holds one item, "Tin một", which the start shows while no server is set.
        CacheStore(app, 8).saveItems(listOf(NewsItem("Tin một", "", "http://127.0.0.1/1", "01/06/2025 08:30", "http://127.0.0.1/1.jpg")))
        // Held on the class, not the activity, so it would otherwise carry over from the test
        // before.
        MainActivity.sessionActive = false
        // Each test has an Application of its own, and the view model factory keeps the first one it
        // was given; dropping it hands the view model this test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * setup() takes the activity through create, start and resume; settle() then runs the work it
     * posted.
     */
    protected fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }

    /**
     * Each round sleeps 30 ms of real time for background threads, then moves the paused main
     * looper 50 ms; the default ten rounds move it 500 ms.
     */
    protected fun settle(times: Int = 10) = repeat(times) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** Settles until the work off the main thread (a local server's answer) has shown, or about 10 s. */
    protected fun settleUntil(done: () -> Boolean) = repeat(300) { if (!done()) settle(1) }

    /**
     * Class names keep section order readable in assertions.
     */
    protected fun MainActivity.sections() = homeAdapter.items.map { it!!.javaClass.simpleName }

    /**
     * Scrolls first, since no view holder exists for a position not laid out; the !! then fails
     * the test here.
     */
    protected fun MainActivity.section(position: Int): View {
        homeList.scrollToPosition(position)
        settle()
        return homeList.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun RecyclerView.itemAt(position: Int): View {
        scrollToPosition(position)
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Pops the next started intent, so each call sees the next one, or null when none is left.
     */
    protected fun startedIntent() = shadowOf(app).nextStartedActivity

    protected fun lastToast() = ShadowToast.getTextOfLatestToast()

}
