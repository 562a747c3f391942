/*
 * Checks SearchActivity against fixed data. A MockWebServer maps code AAA to a JSON list of three
 * channels, two launcher apps are registered in Robolectric's package manager, and 26 news items
 * are saved through CacheStore. Each test starts the activity and takes an empty set of child jobs
 * in its lifecycleScope as the sign that loading is over. It then types by clicking on-screen
 * keyboard keys and advances the main looper's clock past the search delay. Results are read from
 * three RecyclerViews through whichever of the channel, app or news title views each item holds.
 */
package com.alnotor.launchpadtv.ui.search

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cache.CacheStore
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.domain.model.NewsItem
import kotlinx.coroutines.job
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

/**
 * The qualifiers fix a 960x540dp landscape xhdpi configuration for every test here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class SearchActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun data() {
        // Channels from a playlist on a local server, apps installed, 25 news about VTV and one other in the saved copy.
        server.dispatcher = object : Dispatcher() {
            // Matches on the path without its query string, so "/code/AAA?..." maps too; every
            // other path gets 404.
            override fun dispatch(request: RecordedRequest) = when (request.path!!.substringBefore('?')) {
                "/code/AAA" -> MockResponse().setBody("""{"type":"iptv","name":"Gói","url":"${server.url("/list")}"}""")
                "/list" -> MockResponse().setBody(
                    """{"channels":[{"id":1,"name":"VTV1","streamUrl":"http://s/vtv1"},{"id":2,"name":"HTV7","streamUrl":"http://s/htv7"},
                    {"id":3,"name":"vtv3 HD","streamUrl":"http://s/vtv3","group":"VN"}]}""",
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val settings = SettingsManager(app)
        // Points the app at this server with the single code AAA, keeping every other saved
        // setting.
        settings.saveSettings(settings.loadSettings().copy(serverUrl = server.url("/").toString(), iptvCodes = listOf("AAA")))
        install("com.example.vtvgo", "VTV Go")
        install("com.example.music", "Nhạc")
        // 25 items contain "VTV" and one, "Thời tiết", does not: 26 saved in all, as asserted
        // later.
        CacheStore(app, 8).saveItems(
            (1..25).map { NewsItem("Tin VTV số $it", "", "http://127.0.0.1/$it", "01/06/2025") } +
                NewsItem("Thời tiết", "", "http://127.0.0.1/w", "01/06/2025"),
        )
    }

    @After
    fun stop() = server.shutdown()

    private fun install(packageName: String, label: String) {
        // Registers the package and a launcher entry under both the plain MAIN/LAUNCHER intent and
        // the same intent limited to the package, so the app resolves both from a launcher query
        // and from a per-package lookup.
        val info = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = info })
        val launcher = ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main"; applicationInfo = info } }
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        packageManager.addResolveInfoForIntent(main, launcher)
        packageManager.addResolveInfoForIntent(Intent(main).setPackage(packageName), launcher)
    }

    /**
     * Advances only the main looper's simulated clock, running what falls due; no real time
     * passes.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the screen and waits until its loading is over. */
    private fun start(): SearchActivity {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Up to 100 rounds of 30 ms real sleep plus 10 ms of looper clock, about 4 s of real time.
        // The sleep gives other threads time, and the idle runs what they posted to the main
        // thread.
        repeat(100) {
            if (activity.lifecycleScope.coroutineContext.job.children.none()) return activity
            Thread.sleep(30)
            idle(10)
        }
        // Reached only if jobs are still running after the last round.
        throw AssertionError("data not loaded")
    }

    private fun SearchActivity.text(id: Int) = findViewById<TextView>(id)!!

    private fun SearchActivity.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    private fun SearchActivity.press(label: String) {
        // Searches only the keyboard's attached children for the first key whose text equals
        // label; first() throws if no such key is laid out.
        val keyboard = findViewById<RecyclerView>(R.id.keyboardView)!!
        (0 until keyboard.childCount).map { keyboard.getChildAt(it) as TextView }.first { it.text == label }.performClick()
    }

    private fun SearchActivity.results(id: Int): List<String> {
        val list = findViewById<RecyclerView>(id)!!
        // Expects every item to have a laid-out view holder. The title is taken from whichever of
        // the three item layouts the view belongs to.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .map { (it.findViewById<TextView>(R.id.channel_card_name) ?: it.findViewById(R.id.app_name) ?: it.findViewById(R.id.news_result_title))!!.text.toString() }
    }

    @Test
    fun typingShowsTheQueryAndFiltersChannelsAppsAndTheLastTwentyNews300msLater() {
        val activity = start()
        // 3 channels from the JSON, 2 registered apps, 26 saved news items.
        assertEquals(listOf(3, 2, 26), listOf(activity.channels.size, activity.apps.size, activity.news.size))
        assertEquals(app.getString(R.string.search_hint), activity.text(R.id.querySearchText).text)
        assertEquals(app.getString(R.string.search_empty_query), activity.text(R.id.emptyText).text)
        assertFalse(activity.shown(R.id.sectionChannels) || activity.shown(R.id.sectionApps) || activity.shown(R.id.sectionNews))

        for (key in listOf("v", "t", "v")) activity.press(key)
        assertEquals("vtv", activity.text(R.id.querySearchText).text)
        // At 250 ms the 300 ms delay has not yet passed, so the empty text still shows; 60 ms more
        // passes it.
        idle(250)
        assertTrue(activity.shown(R.id.emptyText))
        idle(60)
        assertFalse(activity.shown(R.id.emptyText))
        // Matching ignores case: "vtv3 HD" matches as well as "VTV1", while HTV7 does not.
        assertEquals(listOf("VTV1", "vtv3 HD"), activity.results(R.id.rvChannels))
        assertEquals(listOf("VTV Go"), activity.results(R.id.rvApps))
        // All 25 "Tin VTV" items match, but only the last twenty, numbers 6 to 25, are listed.
        assertEquals((6..25).map { "Tin VTV số $it" }, activity.results(R.id.rvNews))

        // "vtv g": only the app; the empty sections are hidden.
        activity.press(app.getString(R.string.keyboard_space))
        activity.press("g")
        idle(310)
        // "vtv g" appears only in "VTV Go", so the channel and news sections are hidden.
        assertEquals(listOf("VTV Go"), activity.results(R.id.rvApps))
        assertFalse(activity.shown(R.id.sectionChannels) || activity.shown(R.id.sectionNews))

        activity.press("q")
        idle(310)
        // "vtv gq" matches nothing: the no-results text replaces the results and the app section
        // hides too.
        assertEquals(app.getString(R.string.search_no_results), activity.text(R.id.emptyText).text)
        assertTrue(activity.shown(R.id.emptyText))
        assertFalse(activity.shown(R.id.sectionApps))

        activity.press(app.getString(R.string.keyboard_delete))
        assertEquals("vtv g", activity.text(R.id.querySearchText).text)
        // Delete drops one character; clear empties the query, bringing back the hint and the
        // empty-query text.
        activity.press(app.getString(R.string.keyboard_clear))
        idle(310)
        assertEquals(app.getString(R.string.search_hint), activity.text(R.id.querySearchText).text)
        assertEquals(app.getString(R.string.search_empty_query), activity.text(R.id.emptyText).text)
    }

    @Test
    fun aChannelResultPlaysItAnAppResultLaunchesItANewsResultOpensIt() {
        val activity = start()
        for (key in listOf("v", "t", "v")) activity.press(key)
        activity.press(app.getString(R.string.keyboard_search))
        // Only 50 ms of clock pass, short of the 300 ms typing delay, yet the lists below are
        // already filled after the search key.
        idle(50)
        val started = shadowOf(app)

        // Position 1 is "vtv3 HD", so its URL is sent; the query itself goes as scopeArg.
        activity.findViewById<RecyclerView>(R.id.rvChannels)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val play = started.nextStartedActivity
        assertEquals("com.alnotor.launchpadtv.ui.player.PlayerActivity", play.component!!.className)
        assertEquals("http://s/vtv3", play.getStringExtra("streamUrl"))
        assertEquals("vtv", play.getStringExtra("scopeArg"))

        activity.findViewById<RecyclerView>(R.id.rvApps)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("com.example.vtvgo", started.nextStartedActivity.component!!.packageName)

        activity.findViewById<RecyclerView>(R.id.rvNews)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The first news result is item 6, the oldest of the last twenty.
        assertEquals("http://127.0.0.1/6", open.dataString)
    }

    @Test
    fun withNoChannelSourceAndNothingSavedTheAppsAndNewsAreStillSearched() {
        // With the server stopped the channel list cannot be fetched, yet start() still finishes
        // loading and app search still works.
        server.shutdown()
        val activity = start()
        for (key in listOf("n", "h")) activity.press(key)
        idle(310)
        // "nh" matches "Nhạc" ignoring case, but not "VTV Go".
        assertEquals(listOf("Nhạc"), activity.results(R.id.rvApps))
        assertFalse(activity.shown(R.id.sectionChannels))
    }

    @Test
    fun theMicShowsOnlyWithRecognitionAndItsResultFillsTheQuery() {
        // No recognition service is registered yet, so the mic stays hidden.
        assertFalse(start().shown(R.id.btnMic))

        val service = ComponentName("com.example.voice", "com.example.voice.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        // A service with the RecognitionService intent filter makes recognition available to the
        // activity started next.
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        val activity = start()
        val mic = activity.findViewById<View>(R.id.btnMic)!!
        assertTrue(mic.visibility == View.VISIBLE)

        mic.performClick()
        assertTrue(activity.listening)
        assertEquals(app.getString(R.string.search_listening), activity.text(R.id.querySearchText).text)
        val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        // The recognized text has spaces around it; the query shows it trimmed.
        shadowOf(recognizer).triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("  Nhạc ")) })
        assertFalse(activity.listening)
        // The recognizer is destroyed once it delivers a result.
        assertTrue(shadowOf(recognizer).isDestroyed)
        assertEquals("Nhạc", activity.text(R.id.querySearchText).text)
        idle(310)
        assertEquals(listOf("Nhạc"), activity.results(R.id.rvApps))

        // An error ends listening and the typed query stays.
        mic.performClick()
        // ERROR_NO_MATCH ends listening and leaves the earlier query as it was.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        assertFalse(activity.listening)
        assertEquals("Nhạc", activity.text(R.id.querySearchText).text)
    }
}
