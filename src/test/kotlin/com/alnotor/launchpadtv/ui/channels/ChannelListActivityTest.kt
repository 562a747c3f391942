/*
 * Drives ChannelListActivity on a TV-sized screen with touch mode off, against a StreamServer that
 * serves one code's four channels in two groups. open() builds the activity and waits through
 * settle until channels are loaded and the first row holds focus. The helpers read rows as names,
 * with headers shown as "[name count]". They also read the focused adapter position, bind a row
 * after idling the looper, and send a key as a down and an up event. The tests cover loading,
 * scope tabs, group folding and wrap-around, preview playback, favourites, number dialling and a
 * failed load. Settings and feature flags are written straight through SettingsManager and
 * FeatureFlags to mimic what other screens save.
 */
package com.alnotor.launchpadtv.ui.channels

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.Player
import channellist.ChannelItem
import channellist.ChannelViewHolder
import channellist.GroupHeaderItem
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.texts
import com.alnotor.launchpadtv.data.local.FeatureFlags
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.ui.player.PlayerActivity
import com.alnotor.launchpadtv.ui.player.StreamServer
import com.alnotor.launchpadtv.ui.player.StreamServer.Companion.settle
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ChannelListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    // Code AAA: Tone (Music), Tone 2 (News), Tone 3 (Music), Dead (Music, answers 404).
    private val streams = StreamServer(app).start()

    @Before
    fun tv() = ShadowInstrumentation.getInstrumentation().setInTouchMode(false)

    @After
    fun stop() = streams.shutdown()

    private fun open(): ChannelListActivity {
        val activity = Robolectric.buildActivity(ChannelListActivity::class.java).setup().get()
        // Waits for both the load and the initial focus on row 0 before any test touches the list.
        settle { activity.allChannels.isNotEmpty() && activity.focusedRow() == 0 }
        return activity
    }

    private fun ChannelListActivity.names() = rows.map {
        // A row is either a channel or a group header; headers are shown as name and count, for
        // example "[Music 3]".
        if (it is ChannelItem) it.channel.name else (it as GroupHeaderItem).let { h -> "[${h.name} ${h.count}]" }
    }

    /**
     * Gives -1 when no row holds focus, so a wait for a given row keeps waiting.
     */
    private fun ChannelListActivity.focusedRow() = recyclerView.focusedChild?.let { recyclerView.getChildAdapterPosition(it) } ?: -1

    private fun ChannelListActivity.row(position: Int): View {
        // Idling lets the RecyclerView bind the rows after a change; the !! fails if the position
        // is still not bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun ChannelListActivity.press(vararg keys: Int) = keys.forEach {
        // Each key is sent as a down and an up event, as a remote sends it.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
    }

    private fun ChannelListActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun loadsTheChannelsThenShowsThemByScopeAndAnEmptyScopeOffersAll() {
        // The code's answer waits for the gate, so the loading state can be seen.
        val gate = CountDownLatch(1)
        val resolver = MockWebServer()
        resolver.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Holds the answer for up to 10 s until the test releases the gate.
                gate.await(10, TimeUnit.SECONDS)
                // The code resolves to an IPTV list served by the stream server.
                return MockResponse().setBody("""{"type":"iptv","name":"Test","url":"${streams.url("/list")}"}""")
            }
        }
        resolver.start()
        // Channel codes are resolved through this gated server instead of the stream server.
        SettingsManager(app).saveSettings(SettingsManager(app).loadSettings().copy(serverUrl = resolver.url("/").toString()))
        val activity = Robolectric.buildActivity(ChannelListActivity::class.java).setup().get()
        val loading = activity.requireViewById<View>(R.id.channels_loading)
        // Loading is checked while the answer is still held back.
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(app.getString(R.string.channels_loading), activity.text(R.id.channels_loading_text))
        gate.countDown()
        settle { activity.allChannels.isNotEmpty() }
        // The resolver is needed only for the load, so it is stopped once the channels are in.
        resolver.shutdown()
        assertEquals(View.GONE, loading.visibility)
        assertEquals(listOf("Tone", "Tone 2", "Tone 3", "Dead"), activity.names())

        // No favourites yet: the empty state says so and offers all channels.
        activity.requireViewById<View>(R.id.tab_fav).performClick()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.channels_empty).visibility)
        assertEquals(View.GONE, activity.recyclerView.visibility)
        assertEquals(app.getString(R.string.channels_empty_fav_title), activity.text(R.id.channels_empty_title))
        assertEquals("Xem tất cả kênh", activity.text(R.id.channels_empty_action))
        activity.requireViewById<View>(R.id.channels_empty_action).performClick()
        val all = activity.requireViewById<ImageView>(R.id.tab_all)
        // The empty state's action switches to the All tab, selects it and gives it focus.
        assertTrue(all.isSelected && all.isFocused)
        assertEquals(4, activity.rows.size)

        // Recent: newest first.
        SettingsManager(app).saveLastChannelUrl(streams.url("/tone2.mp4"))
        // Saved Tone 2 first, then Dead, so the Recent tab lists Dead first.
        SettingsManager(app).saveLastChannelUrl(streams.url("/dead.mp4"))
        activity.requireViewById<View>(R.id.tab_recent).performClick()
        assertEquals(listOf("Dead", "Tone 2"), activity.names())
        assertFalse(all.isSelected)

        // By group: every group starts folded, with its size.
        activity.requireViewById<View>(R.id.tab_group).performClick()
        // Music holds Tone, Tone 3 and Dead; News holds Tone 2.
        assertEquals(listOf("[Music 3]", "[News 1]"), activity.names())
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.tv_empty_setting).visibility)
    }

    @Test
    fun groupsFoldAndUnfoldAndUpDownWrapAroundTheList() {
        val activity = open()
        activity.press(KeyEvent.KEYCODE_DPAD_UP)
        // Up from row 0 wraps around to row 3, the last of the four channels.
        settle(1_000) { activity.focusedRow() == 3 }
        assertEquals(3, activity.focusedRow())
        activity.press(KeyEvent.KEYCODE_DPAD_DOWN)
        settle(1_000) { activity.focusedRow() == 0 }
        assertEquals(0, activity.focusedRow())

        activity.requireViewById<View>(R.id.tab_group).performClick()
        // Clicking the header at row 0 unfolds Music in place.
        activity.row(0).performClick()
        assertEquals(listOf("[Music 3]", "Tone", "Tone 3", "Dead", "[News 1]"), activity.names())
        // Unfolding moves focus to the group's first channel, at row 1.
        settle(1_000) { activity.focusedRow() == 1 }
        assertEquals(1, activity.focusedRow())
        assertEquals("▾", (activity.row(0) as ViewGroup).requireViewById<TextView>(R.id.groupArrow).text.toString())
        // Headers count in the wrap-around here: up from the first channel goes to the header.
        activity.press(KeyEvent.KEYCODE_DPAD_UP)
        settle(1_000) { activity.focusedRow() == 0 }
        activity.press(KeyEvent.KEYCODE_DPAD_UP)
        // Up from the header at row 0 wraps around to row 4, the [News 1] header.
        settle(1_000) { activity.focusedRow() == 4 }
        assertEquals(4, activity.focusedRow())

        activity.row(0).performClick()
        assertEquals(listOf("[Music 3]", "[News 1]"), activity.names())
        assertEquals("▸", (activity.row(0) as ViewGroup).requireViewById<TextView>(R.id.groupArrow).text.toString())
    }

    @Test
    fun backFromThePlayerOnlyTheLastChannelsGroupStaysOpenWithFocusOnIt() {
        val controller = Robolectric.buildActivity(ChannelListActivity::class.java).setup()
        val activity = controller.get()
        settle { activity.allChannels.isNotEmpty() }
        activity.requireViewById<View>(R.id.tab_group).performClick()
        // While both groups are folded, row 1 is the News header, so this unfolds News first and
        // then Music.
        activity.row(1).performClick()
        activity.row(0).performClick()
        settle(1_000) { activity.focusedRow() == 1 }
        assertEquals(listOf("[Music 3]", "Tone", "Tone 3", "Dead", "[News 1]", "Tone 2"), activity.names())
        activity.row(2).requestFocus()
        activity.row(2).performClick()
        // Clicking the channel starts the player; the intent carries the group scope and its name.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("Tone 3", intent.getStringExtra("channelName"))
        assertEquals("group", intent.getStringExtra("scope"))
        assertEquals("Music", intent.getStringExtra("scopeArg"))

        // The player saved Tone 3 as the last channel.
        SettingsManager(app).saveLastChannelUrl(streams.url("/tone3.mp4"))
        // Runs the activity through pausing, stopping and restarting, as when coming back from the
        // player.
        controller.pause().stop().restart().start().resume()
        settle(1_000) { activity.focusedRow() == 2 }
        // News is folded again; only Music, the group of the last channel, stays open.
        assertEquals(listOf("[Music 3]", "Tone", "Tone 3", "Dead", "[News 1]"), activity.names())
        // Focus returns to Tone 3 at row 2.
        assertEquals(2, activity.focusedRow())
    }

    @Test
    fun aFocusedChannelFillsThePreviewWhichPlaysItAndShowsWhenItFails() {
        val activity = open()
        activity.row(2).requestFocus()
        // The preview name carries the channel's 1-based number.
        assertEquals("3. Tone 3", activity.previewName.text.toString())
        assertEquals("Music", activity.previewGroup.text.toString())
        val player = activity.exoPlayer
        val states = mutableListOf<Int>()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                states += playbackState
            }
        })
        // The listener is added after focus, so this waits until the preview player reaches READY.
        settle { Player.STATE_READY in states }
        assertEquals(streams.url("/tone3.mp4"), player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(states.toString(), Player.STATE_READY in states)
        assertEquals(View.GONE, activity.previewError.visibility)

        activity.row(3).requestFocus()
        // Dead answers 404, so focusing it must end in a player error.
        settle { player.playerError != null }
        assertEquals(streams.url("/dead.mp4"), player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(View.VISIBLE, activity.previewError.visibility)

        // With auto-preview off, focus only fills the pane.
        FeatureFlags(app).set(FeatureFlags.AUTOPREVIEW, false)
        activity.row(0).requestFocus()
        // The condition is never true, so this only lets time pass for any late preview start.
        settle(1_000) { false }
        assertEquals("1. Tone", activity.previewName.text.toString())
        // The player stays on Dead: focus alone no longer loads the stream.
        assertEquals(streams.url("/dead.mp4"), player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun aLongPressTogglesTheFavouriteResortsAndKeepsFocus() {
        val activity = open()
        activity.row(2).requestFocus()
        activity.row(2).performLongClick()
        assertEquals("Đã thêm Tone 3 vào yêu thích", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(streams.url("/tone3.mp4")), SettingsManager(app).favoriteChannelUrls)
        // The new favourite moves to the top; the others keep their order.
        assertEquals(listOf("Tone 3", "Tone", "Tone 2", "Dead"), activity.names())
        settle(1_000) { false }
        // Focus stays on row 2, which now holds Tone 2.
        assertEquals(2, activity.focusedRow())
        assertEquals("Tone 2", activity.selectedChannel()!!.name)
        assertEquals(View.VISIBLE, (activity.recyclerView.getChildViewHolder(activity.row(0)) as ChannelViewHolder).favorite.visibility)

        // Removed again: no favourites, and the order stays.
        activity.row(0).performLongClick()
        assertEquals("Đã bỏ Tone 3 khỏi yêu thích", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), SettingsManager(app).favoriteChannelUrls)
        // Removing the favourite leaves the list in its present order rather than sorting it
        // again.
        assertEquals(listOf("Tone 3", "Tone", "Tone 2", "Dead"), activity.names())
        assertEquals(View.GONE, (activity.recyclerView.getChildViewHolder(activity.row(0)) as ChannelViewHolder).favorite.visibility)
    }

    @Test
    fun numberKeysDialAChannelAndEnterOpensThePlayerWithItsExtras() {
        val activity = open()
        // Back drops the digits typed; the next ones show again.
        activity.press(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_BACK)
        // The digit overlay would read "2  Tone 2"; Back cleared it without closing the activity.
        assertFalse(activity.window.decorView.texts().contains("2  Tone 2"))
        assertFalse(activity.isFinishing)
        activity.press(KeyEvent.KEYCODE_3)
        assertTrue(activity.window.decorView.texts().contains("3  Tone 3"))
        // After the dial, focus moves to channel 3, at row 2.
        settle { activity.focusedRow() == 2 }
        assertEquals(2, activity.focusedRow())
        assertEquals("3. Tone 3", activity.previewName.text.toString())
        // The overlay is gone once the dial has been taken.
        assertFalse(activity.window.decorView.texts().contains("3  Tone 3"))

        activity.press(KeyEvent.KEYCODE_ENTER)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(streams.url("/tone3.mp4"), intent.getStringExtra("streamUrl"))
        assertEquals("Tone 3", intent.getStringExtra("channelName"))
        // Opened from the All tab, the intent carries no scope, while scopeArg still holds the
        // channel's group.
        assertNull(intent.getStringExtra("scope"))
        assertEquals("Music", intent.getStringExtra("scopeArg"))

        activity.press(KeyEvent.KEYCODE_9)
        settle { ShadowToast.getTextOfLatestToast() != null }
        // A number with no channel shows a toast and leaves focus where it was.
        assertEquals("Không có kênh số 9", ShadowToast.getTextOfLatestToast())
        assertEquals(2, activity.focusedRow())
    }

    @Test
    fun aFailedLoadSaysWhyAndOffersRetryAndClose() {
        // Only the code NONE is set, so no channel source answers.
        SettingsManager(app).saveSettings(SettingsManager(app).loadSettings().copy(iptvCodes = listOf("NONE")))
        val activity = Robolectric.buildActivity(ChannelListActivity::class.java).setup().get()
        val retry = activity.requireViewById<View>(R.id.channels_retry)
        // A failed load gives focus to Retry.
        settle { retry.isFocused }
        assertEquals("Không tải được danh sách kênh: Không gọi được nguồn kênh nào", activity.text(R.id.channels_loading_text))
        // The progress spinner is hidden while the error text is shown.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.channels_loading_progress).visibility)
        assertTrue(retry.isFocused)
        activity.requireViewById<View>(R.id.channels_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
