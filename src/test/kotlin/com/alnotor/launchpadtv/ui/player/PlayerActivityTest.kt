/*
 * Exercises PlayerActivity on the StreamServer playlist. Each test opens the activity with a
 * stream URL and optional scope extras, waits for its channel list, and then drives it with key
 * events and clicks. The checks cover the overlay's "number. name" label, what SettingsManager
 * saved, headers on the stream request, the action row and its dialogs, and the error hint and
 * toast for a refused scheme and a 404 stream. Arrow and channel keys move within the scope, while
 * number keys reach any playlist channel.
 */
package com.alnotor.launchpadtv.ui.player

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.media3.common.Player
import androidx.media3.ui.DefaultTrackNameProvider
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.texts
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.ui.player.StreamServer.Companion.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created per test instance, so the playlist code and server URL are saved before open()
     * builds an activity.
     */
    private val streams = StreamServer(app).start()

    @After
    fun stop() = streams.shutdown()

    /**
     * scope and scopeArg are put even when null. settle returns once channels is filled, or after
     * 10 s without failing, so a list that never loads shows up as failing asserts afterwards.
     */
    private fun open(url: String, name: String = "", scope: String? = null, scopeArg: String? = null): PlayerActivity {
        val intent = Intent(app, PlayerActivity::class.java).putExtra("streamUrl", url).putExtra("channelName", name)
            .putExtra("scope", scope).putExtra("scopeArg", scopeArg)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        settle { activity.channels.isNotEmpty() }
        return activity
    }

    /**
     * Each key is sent as a single ACTION_DOWN event, in the order given, with no matching
     * ACTION_UP.
     */
    private fun PlayerActivity.press(vararg keys: Int) = keys.forEach { dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it)) }

    @Test
    fun playsTheChannelOfItsExtrasSavesItAndShowsItsNameAndNumber() {
        val url = streams.url("/tone3.mp4")
        val activity = open(url)
        // The 3 s tone plays out fast under Robolectric's audio track, so the states are recorded.
        val player = activity.playerSession.exoPlayer
        // Seeded with the state at this moment, so a state reached before the listener is added
        // still counts.
        val states = mutableListOf(player.playbackState)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                states += playbackState
            }
        })
        // On a loaded machine the tone may have played out before the listener came: ENDED without
        // an error means it was played through.
        val played = { Player.STATE_READY in states || Player.STATE_ENDED in states }
        settle { played() }

        assertTrue(states.toString(), played() && player.playerError == null)
        assertEquals(url, SettingsManager(app).lastChannelUrl)
        assertEquals(View.VISIBLE, activity.overlay.visibility)
        // The number is the channel's playlist position: Tone 3 is the third entry.
        assertEquals("3. Tone 3", activity.overlayName.text.toString())
        // The playlist's #EXTVLCOPT Referer and User-Agent went with the stream's request.
        val request = streams.requests.first { it.path == "/tone3.mp4" }
        assertEquals("http://127.0.0.1/portal", request.getHeader("Referer"))
        assertEquals("LaunchpadTest/1.0", request.getHeader("User-Agent"))
    }

    @Test
    fun arrowsZapWithinTheScopeAndNumbersPickFromAllChannels() {
        val activity = open(streams.url("/tone.mp4"), scope = "group", scopeArg = "Music")
        assertEquals("1. Tone", activity.overlayName.text.toString())

        // Music holds Tone, Tone 3 and Dead; up from the first wraps to the last.
        activity.press(KeyEvent.KEYCODE_DPAD_DOWN)
        // The scope order is Tone, Tone 3, Dead, so DPAD_DOWN from Tone lands on Tone 3.
        assertEquals("3. Tone 3", activity.overlayName.text.toString())
        activity.press(KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_DPAD_UP)
        // Dead is third in the Music scope but keeps its playlist number 4.
        assertEquals("4. Dead", activity.overlayName.text.toString())

        activity.press(KeyEvent.KEYCODE_2)
        // Tone 2 belongs to News, not the Music scope, so typed numbers reach the whole playlist;
        // the pending row shows "2  Tone 2" until ENTER plays it.
        assertTrue(activity.window.decorView.texts().contains("2  Tone 2"))
        activity.press(KeyEvent.KEYCODE_ENTER)
        assertEquals("2. Tone 2", activity.overlayName.text.toString())
        assertFalse(activity.window.decorView.texts().contains("2  Tone 2"))

        // A number with no channel, submitted by the pause after it.
        activity.press(KeyEvent.KEYCODE_9)
        // The condition never holds, so settle runs the full 2 s, letting the pause after the
        // digit pass so the number is submitted on its own.
        settle(2_000) { false }
        // The playlist has four channels, so 9 matches none: a toast reports it and the current
        // channel stays.
        assertEquals("Không có kênh số 9", ShadowToast.getTextOfLatestToast())
        assertEquals("2. Tone 2", activity.overlayName.text.toString())
    }

    @Test
    fun actionRowTogglesFavouriteOpensTheListChoosesAudioAndBackHidesIt() {
        val url = streams.url("/tone.mp4")
        val activity = open(url)
        // Waits for the tone's tracks, so the audio dialog opened later has one to list.
        settle { activity.playerSession.exoPlayer.currentTracks.groups.isNotEmpty() }

        activity.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, activity.actions.visibility)
        // DPAD_CENTER shows the action row with focus on the channel-list button.
        assertTrue(activity.btnChannelList.isFocused)

        activity.btnFavorite.performClick()
        assertEquals(app.getString(R.string.action_favorite_remove), activity.btnFavorite.text.toString())
        // One click adds the current URL as the only saved favourite, and the button then offers
        // removal.
        assertEquals(listOf(url), SettingsManager(app).favoriteChannelUrls)

        activity.btnChannelList.performClick()
        // Only the started intent's class name is checked, as a string.
        assertEquals("com.alnotor.launchpadtv.ui.channels.ChannelListActivity", shadowOf(activity).nextStartedActivity.component!!.className)

        activity.requireViewById<View>(R.id.btn_audio).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The tone's one audio track, named by media3 in the app's language ("Mono, 0.13 Mbps").
        val format = activity.playerSession.exoPlayer.currentTracks.groups[0].getTrackFormat(0)
        assertTrue(DefaultTrackNameProvider(activity.resources).getTrackName(format) in dialog.window!!.decorView.texts())
        dialog.dismiss()

        // The first back hides the action row without finishing; only the second back finishes the
        // activity.
        activity.onBackPressed()
        assertEquals(View.GONE, activity.actions.visibility)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRefusedSchemeAndAnUnreachableStreamShowTheError() {
        // Not in the playlist: played on its own ahead of it, and refused at once.
        val refused = open("ftp://127.0.0.1/live.ts", "Ftp")
        assertEquals("1. Ftp", refused.overlayName.text.toString())
        assertEquals(app.getString(R.string.hint_error), refused.overlayHint.text.toString())
        assertEquals("Không phát được kênh Ftp", ShadowToast.getTextOfLatestToast())
        // The refused channel is not saved as the last channel.
        assertNull(SettingsManager(app).lastChannelUrl)

        // A second activity on the same server: Dead's name comes from the playlist, since no name
        // extra is passed.
        val dead = open(streams.url("/dead.mp4"))
        settle { dead.playerSession.exoPlayer.playerError != null }
        assertEquals(app.getString(R.string.hint_error), dead.overlayHint.text.toString())
        assertEquals("Không phát được kênh Dead", ShadowToast.getTextOfLatestToast())
        // The buffering indicator is hidden once the error is shown.
        assertEquals(View.GONE, dead.buffering.visibility)
    }
}
