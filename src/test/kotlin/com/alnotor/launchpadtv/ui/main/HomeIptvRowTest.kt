/*
 * Checks the home screen's IPTV row against a MockWebServer that acts as both the code service and
 * the playlist host. Each code resolves to a playlist URL on the same server: one M3U with ten
 * channels and one JSON with four. Before each test, settings point the app at the server and seed
 * favourites, a favourite order and recent channels. The tests then drive the row's tabs, its
 * long-press menu, move mode through D-pad keys, number-key dialing and the player intents. They
 * wait on the main looper through settle and settleUntil between steps, because loading and saving
 * do not finish within the click.
 */
package com.alnotor.launchpadtv.ui.main

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.ChannelAdapter
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.player.PlayerActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Issue 7: the home screen's IPTV row, its channel menu and move mode, the number keys and playChannel. */
class HomeIptvRowTest : HomeScreenTest() {
    private val server = MockWebServer()
    /**
     * Playlist codes added here answer 500 on their /list/ path, so a test can fail one playlist
     * or both before or between starts.
     */
    private val down = mutableSetOf<String>()

    // Ten channels from an M3U playlist and four from a JSON one: fourteen, two more than the row shows.
    private val playlists = mapOf(
        "AAA" to "#EXTM3U\n" + (1..10).joinToString("") { "#EXTINF:-1 group-title=\"Tin\",A$it\nhttp://s/a$it\n" },
        "BBB" to """{"channels":[""" + (1..4).joinToString(",") { """{"id":$it,"name":"B$it","streamUrl":"http://s/b$it"}""" } + "]}",
    )

    @Before
    fun startServer() {
        // Serves two kinds of path. /code/<code> answers JSON naming the playlist's URL, and
        // /list/<code> answers the playlist itself. Everything else gets 500. For example,
        // /code/AAA?x yields code "AAA" and a body pointing at /list/AAA.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // With "" as the default, a path without "/code/" gives an empty code, which never
                // matches a playlist key.
                val code = path.substringAfter("/code/", "").substringBefore('?')
                val list = path.removePrefix("/list/")
                return when {
                    code in playlists -> MockResponse().setBody("""{"type":"iptv","name":"Gói $code","url":"${server.url("/list/$code")}"}""")
                    list in playlists && list !in down -> MockResponse().setBody(playlists.getValue(list))
                    else -> MockResponse().setResponseCode(500)
                }
            }
        }
        server.start()
        // favoriteChannelOrder puts b2 before a3 while favoriteChannelUrls lists a3 first. The row
        // opening with B2, A3 shows that the order list decides.
        settings.saveSettings(
            settings.loadSettings().copy(
                serverUrl = server.url("/").toString(),
                iptvCodes = listOf("AAA", "BBB"),
                favoriteChannelUrls = listOf("http://s/a3", "http://s/b2"),
                favoriteChannelOrder = listOf("http://s/b2", "http://s/a3"),
                recentChannelUrls = listOf("http://s/a5", "http://s/b4"),
            ),
        )
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * settleUntil keeps running pending work until the row has an adapter, so callers compare
     * names only once channels are there.
     */
    private fun MainActivity.row(): RecyclerView {
        val row = section(3).requireViewById<RecyclerView>(R.id.iptv_list)
        settleUntil { row.adapter != null }
        return row
    }

    /**
     * The trailing "more" card has an empty name, so it reads as "+" in the lists compared below.
     */
    private fun RecyclerView.names() = (adapter as ChannelAdapter).currentList.map { it.name.ifEmpty { "+" } }

    /**
     * Long-presses a card, takes the newest dialog and finds the menu row tagged with the label's
     * text. The !! fails the test if that entry is absent.
     */
    private fun RecyclerView.menuEntry(position: Int, label: Int): View {
        itemAt(position).performLongClick()
        settle()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        return dialog.requireViewById<ViewGroup>(R.id.menu_rows).findViewWithTag<View>(app.getString(label))!!
    }

    private fun MainActivity.key(keyCode: Int) = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

    /**
     * Favourites come first in saved order (B2, A3), then the other channels in playlist order:
     * A1, A2, A4 through A10, and B1. Twelve cards leave out B3 and B4, which is the 2 on the more
     * card.
     */
    private val first12 = listOf("B2", "A3", "A1", "A2", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "B1")

    @Test
    fun twoCodesShowMergedWithFavouritesFirstAndTheTabsFilter() {
        val activity = start().get()
        val row = activity.row()

        // At most twelve cards, then the card that names the two left out and opens the channel list.
        assertEquals(first12 + "+", row.names())
        // Position 12 is the thirteenth card, the more card after the twelve channels.
        val more = row.itemAt(12)
        assertEquals(app.getString(R.string.home_more_n, 2), more.requireViewById<TextView>(R.id.channel_card_name).text)
        more.performClick()
        assertEquals("com.alnotor.launchpadtv.ui.channels.ChannelListActivity", startedIntent().component!!.className)

        val section = activity.section(3)
        // The Favourites tab shows the two favourites in saved order and the Recent tab shows the
        // recents. Both still end with the more card.
        section.requireViewById<View>(R.id.iptv_tab_favorites).performClick()
        settle()
        assertEquals(listOf("B2", "A3", "+"), row.names())
        section.requireViewById<View>(R.id.iptv_tab_recent).performClick()
        settle()
        assertEquals(listOf("A5", "B4", "+"), row.names())
        section.requireViewById<View>(R.id.iptv_tab_all).performClick()
        settle()
        assertEquals(first12 + "+", row.names())
    }

    @Test
    fun theChannelMenuTogglesAFavouriteAndMoveModeReordersWithinTheFirstTwelve() {
        val activity = start().get()
        val row = activity.row()

        // Position 2 is A1, the first non-favourite. Adding it appends its URL after the existing
        // favourites, and removing it restores both the list and the row.
        row.menuEntry(2, R.string.menu_favorite_add).performClick()
        settle()
        assertEquals(listOf("http://s/a3", "http://s/b2", "http://s/a1"), settings.favoriteChannelUrls)
        assertEquals(app.getString(R.string.channels_favorite_added, "A1"), lastToast())
        row.menuEntry(2, R.string.menu_favorite_remove).performClick()
        settle()
        assertEquals(listOf("http://s/a3", "http://s/b2"), settings.favoriteChannelUrls)
        assertEquals(first12 + "+", row.names())

        // A favourite moves among the favourites; both orders are saved.
        row.menuEntry(0, R.string.menu_move).performClick()
        settle()
        // In move mode, right swaps the held B2 with A3. The new favourite order is saved at once,
        // before move mode ends.
        activity.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        settle()
        assertEquals(listOf("A3", "B2", "A1"), row.names().take(3))
        assertEquals(listOf("http://s/a3", "http://s/b2"), settings.favoriteChannelOrder)
        // Center ends move mode. It does not pick a channel, so selectedChannel stays null.
        activity.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertNull(activity.selectedChannel)

        // The twelfth card cannot leave the first twelve, but moves back.
        row.menuEntry(11, R.string.menu_move).performClick()
        settle()
        // B1 is the twelfth card, so right leaves it in place, while left swaps it with A10.
        activity.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        settle()
        assertEquals("B1", row.names()[11])
        activity.key(KeyEvent.KEYCODE_DPAD_LEFT)
        settle()
        assertEquals(listOf("B1", "A10"), row.names().subList(10, 12))
        // Index 8 follows from the non-favourite order after the swap: A1, A2 and A4 through A9
        // take 0 to 7, then B1, then A10.
        assertEquals("http://s/b1", settings.loadSettings().channelOrder!![8])
    }

    @Test
    fun numberKeysShowTheOverlayThenPlayTheChannelOrSayThereIsNone() {
        val activity = start().get()
        activity.row()

        // Digits 1 and 2 make 12. The overlay shows the number with B1, the twelfth channel in the
        // row's order.
        activity.onKeyDown(KeyEvent.KEYCODE_1, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1))
        activity.onKeyDown(KeyEvent.KEYCODE_2, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2))
        val overlay = activity.dialer!!.overlay
        assertEquals("12  B1", overlay.text.toString())
        assertEquals(View.VISIBLE, overlay.visibility)
        // Advancing the main looper 1.5 seconds lets the dialer's delay pass. The overlay is
        // removed and channel 12's stream starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertNull(overlay.parent)
        startedIntent().let {
            assertEquals(PlayerActivity::class.java.name, it.component!!.className)
            assertEquals("http://s/b1", it.getStringExtra("streamUrl"))
        }

        // Back drops the digits typed; a number with no channel says so.
        activity.onKeyDown(KeyEvent.KEYCODE_3, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3))
        // Back drops the pending 3 and removes the overlay without starting anything.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertNull(activity.dialer!!.overlay.parent)
        // Enter commits 42 at once. With fourteen channels there is no 42, so a toast says so and
        // no activity starts.
        for (key in listOf(KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER)) activity.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
        assertEquals(app.getString(R.string.channel_num_invalid, 42), lastToast())
        assertNull(startedIntent())
    }

    @Test
    fun aChannelCardStartsThePlayerWithTheChannelsExtras() {
        val activity = start().get()
        val row = activity.row()

        // From the All tab, position 1 is A3, and the intent carries no scope extras.
        row.itemAt(1).performClick()
        startedIntent().let {
            assertEquals(PlayerActivity::class.java.name, it.component!!.className)
            assertEquals("http://s/a3", it.getStringExtra("streamUrl"))
            assertEquals("A3", it.getStringExtra("channelName"))
            assertNull(it.getStringExtra("scope"))
            assertNull(it.getStringExtra("scopeArg"))
        }
        // From the favourites tab, and from the menu's Watch, the player keeps to the favourites.
        activity.section(3).requireViewById<View>(R.id.iptv_tab_favorites).performClick()
        // On the Favourites tab, position 0 is B2. The menu's Watch on position 1 opens A3, and
        // both intents carry the favorites scope.
        row.itemAt(0).performClick()
        assertEquals("favorites", startedIntent().getStringExtra("scope"))
        row.menuEntry(1, R.string.menu_open).performClick()
        startedIntent().let {
            assertEquals("http://s/a3", it.getStringExtra("streamUrl"))
            assertEquals("favorites", it.getStringExtra("scope"))
        }
    }

    @Test
    fun aFailingPlaylistLeavesTheOthersAndAllFailingShowsTheFailedState() {
        // With AAA failing, only B's channels load. The favourite B2 still leads, and A3 is absent
        // because its playlist did not load.
        down += "AAA"
        val activity = start().get()
        val row = activity.row()
        assertEquals(listOf("B2", "B1", "B3", "B4", "+"), row.names())

        down += "BBB"
        app.filesDir.resolve("iptv_channels.json").delete()
        // The reload toasts before anything loads. settleUntil then waits for iptvExpanded before
        // the empty state is read.
        activity.section(3).requireViewById<View>(R.id.iptv_reload).performClick()
        assertEquals(app.getString(R.string.toast_reloading_channels), lastToast())
        settleUntil { activity.iptvExpanded }
        val empty = activity.section(3).requireViewById<View>(R.id.emptyState)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(app.getString(R.string.empty_failed_title), empty.requireViewById<TextView>(R.id.emptyTitle).text)
    }
}
