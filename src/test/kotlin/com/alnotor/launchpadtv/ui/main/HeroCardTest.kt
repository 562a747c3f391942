/*
 * Checks the home screen's hero card and the header's voice button under Robolectric, with no real
 * player or voice app present. Each test first fakes what the screen reads through shadows: an
 * installed app with a label and a launcher activity, and a media controller with metadata and a
 * playing state registered with the session manager. Only then does it call start(). It drives the
 * card's button, click and long press, and reads back what was sent through the shadowed transport
 * controls and which activity was started.
 */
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
import android.view.View
import android.widget.TextView
import com.alnotor.launchpadtv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTransportControls

/** The hero card's now-playing block and the header's voice button. */
class HeroCardTest : HomeScreenTest() {
    /**
     * Registers a package with a non-localized label and also a MAIN/LAUNCHER resolve entry for
     * it, so the package manager can answer both the app's label and a launchable activity for
     * that package.
     */
    private fun install(packageName: String, label: String) {
        val info = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = info })
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main"; applicationInfo = info } },
        )
    }

    @Test
    fun aPlayingSessionShowsOnTheHeroCardItsButtonPausesAndALongPressHidesIt() {
        install("com.example.music", "Nhạc")
        // The session only supplies a token. The package name, metadata and playback state the
        // screen sees are all set on the controller's shadow below.
        val controller = MediaController(app, MediaSession(app, "nhac").sessionToken)
        // Kept so the test can read which transport action the card last sent: pause after the
        // button, stop after the long press.
        val controls = Shadow.extract<ShadowTransportControls>(controller.transportControls)
        shadowOf(controller).apply {
            setPackageName("com.example.music")
            setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Bài hát").putString(MediaMetadata.METADATA_KEY_ARTIST, "Ca sĩ").build())
            // A playing state is what makes the button read as pause, as asserted below.
            setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        }
        // Registering the controller with the session manager's shadow is how the home screen can
        // find this session at all.
        shadowOf(app.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager).addController(controller)

        val activity = start().get()
        val hero = activity.section(1)
        assertEquals(View.VISIBLE, hero.requireViewById<View>(R.id.graphRow).visibility)
        assertEquals("Bài hát", hero.requireViewById<TextView>(R.id.now_playing_title).text)
        // The details line is the artist, " · ", then the label of the controller's package as
        // installed above.
        assertEquals("Ca sĩ · Nhạc", hero.requireViewById<TextView>(R.id.now_playing_details).text)
        val button = hero.requireViewById<TextView>(R.id.now_playing_label)
        assertEquals(app.getString(R.string.now_playing_pause), button.text)

        button.performClick()
        settle()
        assertEquals(PlaybackState.ACTION_PAUSE, controls.lastPerformedAction)

        activity.section(1).requireViewById<View>(R.id.graphRow).performClick()
        // The plain click on the row starts the launcher activity that install registered for the
        // session's package.
        assertEquals("com.example.music", shadowOf(app).nextStartedActivity.component!!.packageName)

        activity.section(1).requireViewById<View>(R.id.graphRow).performLongClick()
        settle()
        assertEquals(PlaybackState.ACTION_STOP, controls.lastPerformedAction)
        // The long press both stops playback and hides the row.
        assertEquals(View.GONE, activity.section(1).requireViewById<View>(R.id.graphRow).visibility)
    }

    @Test
    fun theVoiceButtonShowsOnlyWithAVoiceAppAndStartsTheSearch() {
        // Before any voice app is installed, the first start leaves the button gone.
        assertEquals(View.GONE, start().get().voiceButton.visibility)

        // After this install, a second start shows the button, which opens the search activity.
        install("com.google.android.katniss", "Trợ lý")
        val button = start().get().voiceButton
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals("com.alnotor.launchpadtv.ui.search.SearchActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
