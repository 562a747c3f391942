package com.alnotor.launchpadtv.ui.main

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cache.CacheStore
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.domain.model.NewsItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTransportControls
import java.time.Duration

/** The hero card's now-playing block and the header's voice button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class HeroCardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(app)

    @Before
    fun askNoOutsideHost() {
        settings.saveSettings(settings.loadSettings().copy(backgroundImageUrl = "", ntpServer = "127.0.0.1:9", region = "ZZ", weatherUrl = "http://127.0.0.1:9"))
        // The news from their saved copy, not from the default feeds.
        CacheStore(app, 8).saveItems(listOf(NewsItem("Tin một", "", "http://127.0.0.1/1", "01/06/2025 08:30", "http://127.0.0.1/1.jpg")))
        MainActivity.sessionActive = false
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    private fun install(packageName: String, label: String) {
        val info = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = info })
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main"; applicationInfo = info } },
        )
    }

    private fun settle(times: Int = 10) = repeat(times) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }.get()

    private fun MainActivity.hero(): View {
        homeList.scrollToPosition(1)
        settle()
        return homeList.findViewHolderForAdapterPosition(1)!!.itemView
    }

    @Test
    fun aPlayingSessionShowsOnTheHeroCardItsButtonPausesAndALongPressHidesIt() {
        install("com.example.music", "Nhạc")
        val controller = MediaController(app, MediaSession(app, "nhac").sessionToken)
        val controls = Shadow.extract<ShadowTransportControls>(controller.transportControls)
        shadowOf(controller).apply {
            setPackageName("com.example.music")
            setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Bài hát").putString(MediaMetadata.METADATA_KEY_ARTIST, "Ca sĩ").build())
            setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        }
        shadowOf(app.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager).addController(controller)

        val activity = start()
        val hero = activity.hero()
        assertEquals(View.VISIBLE, hero.requireViewById<View>(R.id.graphRow).visibility)
        assertEquals("Bài hát", hero.requireViewById<TextView>(R.id.now_playing_title).text)
        assertEquals("Ca sĩ · Nhạc", hero.requireViewById<TextView>(R.id.now_playing_details).text)
        val button = hero.requireViewById<TextView>(R.id.now_playing_label)
        assertEquals(app.getString(R.string.now_playing_pause), button.text)

        button.performClick()
        settle()
        assertEquals(PlaybackState.ACTION_PAUSE, controls.lastPerformedAction)

        activity.hero().requireViewById<View>(R.id.graphRow).performClick()
        assertEquals("com.example.music", shadowOf(app).nextStartedActivity.component!!.packageName)

        activity.hero().requireViewById<View>(R.id.graphRow).performLongClick()
        settle()
        assertEquals(PlaybackState.ACTION_STOP, controls.lastPerformedAction)
        assertEquals(View.GONE, activity.hero().requireViewById<View>(R.id.graphRow).visibility)
    }

    @Test
    fun theVoiceButtonShowsOnlyWithAVoiceAppAndStartsTheSearch() {
        assertEquals(View.GONE, start().voiceButton.visibility)

        install("com.google.android.katniss", "Trợ lý")
        val button = start().voiceButton
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals("com.alnotor.launchpadtv.ui.search.SearchActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
