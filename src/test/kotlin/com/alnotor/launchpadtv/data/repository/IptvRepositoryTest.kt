/*
 * Checks IptvRepository against a MockWebServer. Code lookups on the server return a playlist URL,
 * and the server serves one M3U playlist and one JSON playlist under /list/. startServer points
 * the saved settings at the server and stores two codes, the favourite URLs and a separate
 * favourite order, so each repository reads them through SettingsManager. Adding a code to down
 * makes its playlist answer 500. The tests use this to make single sources fail and to show that
 * later loads come from the saved file instead of the network.
 */
package com.alnotor.launchpadtv.data.repository

import com.alnotor.launchpadtv.data.local.SettingsManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class IptvRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val settings = SettingsManager(context)
    /**
     * Playlist codes whose /list/ request answers 500. Tests add to it midway, and the dispatcher
     * reads it on each request.
     */
    private val down = mutableSetOf<String>()

    /**
     * Both playlists hold the Shared URL, so the merge must keep a single entry; only the JSON one
     * gives it a group.
     */
    private val playlists = mapOf(
        "AAA" to "#EXTM3U\n#EXTINF:-1,A1\nhttp://s/a1\n#EXTINF:-1,A2\nhttp://s/a2\n#EXTINF:-1,Shared\nhttp://s/shared\n",
        "BBB" to """{"channels":[{"id":1,"name":"B1","streamUrl":"http://s/b1"},
            {"id":2,"name":"Shared","streamUrl":"http://s/shared","group":"News"}]}""",
    )

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // A path such as /code/AAA?x gives AAA; a path without /code/ gives an empty code,
                // which is never a playlist key.
                val code = path.substringAfter("/code/", "").substringBefore('?')
                return when {
                    code in playlists -> MockResponse().setBody(
                        """{"type":"iptv","name":"Gói $code","url":"${server.url("/list/$code")}"}""",
                    )
                    // Checked after the code branch, so a playlist in down and any other path both
                    // fall to the 500 answer.
                    path.startsWith("/list/") && path.removePrefix("/list/") !in down ->
                        MockResponse().setBody(playlists.getValue(path.removePrefix("/list/")))
                    else -> MockResponse().setResponseCode(500)
                }
            }
        }
        server.start()
        // Favourites are saved as a list and their order separately; the order puts B1 before A2,
        // so the order, not the list, decides the result.
        settings.saveSettings(
            settings.loadSettings().copy(
                serverUrl = server.url("/").toString(),
                iptvCodes = listOf("AAA", "BBB"),
                favoriteChannelUrls = listOf("http://s/a2", "http://s/b1"),
                favoriteChannelOrder = listOf("http://s/b1", "http://s/a2"),
            ),
        )
    }

    @After
    fun stopServer() = server.shutdown()

    private fun names(list: List<com.alnotor.launchpadtv.domain.model.IptvChannel>) = list.map { it.name }

    @Test
    fun twoCodesMergeWithFavouritesFirstInSavedOrderAndAreCached() = runBlocking {
        val repository = IptvRepository(context)
        val channels = repository.fetchChannels(forceRefresh = false)

        // Favourites first in their saved order, then the playlists' order; "Shared" once, with the later playlist's data.
        assertEquals(listOf("B1", "A2", "A1", "Shared"), names(channels))
        assertEquals(listOf(true, true, false, false), channels.map { it.isFavorite })
        assertEquals("News", channels.last().group)

        // Within six hours the same code list is answered from files/iptv_channels.json.
        val requests = server.requestCount
        // Every playlist now fails, so equal names plus an unchanged request count show that the
        // saved copy answered.
        down += playlists.keys
        assertEquals(names(channels), names(repository.fetchChannels(forceRefresh = false)))
        assertEquals(requests, server.requestCount)

        // The saved order of the others; a new favourite joins the favourites, after the ordered ones.
        settings.saveChannelOrder(listOf("http://s/shared", "http://s/a1"))
        // Favourites stay first; the saved order now puts Shared ahead of A1.
        assertEquals(listOf("B1", "A2", "Shared", "A1"), names(repository.sortChannels(channels)))
        val a1Favourite = channels.map { if (it.name == "A1") it.copy(isFavorite = true) else it }
        // A1 is now a favourite but is not in favoriteChannelOrder, so it follows B1 and A2 yet
        // still comes before Shared.
        assertEquals(listOf("B1", "A2", "A1", "Shared"), names(repository.sortChannels(a1Favourite)))
    }

    @Test
    fun aFailingCodeLeavesTheOthersAndIsFetchedAgainAndAllFailingIsAnError() = runBlocking {
        val repository = IptvRepository(context)
        down += "AAA"
        // forceRefresh skips the saved copy, and AAA's 500 removes A1 and favourite A2, leaving B1
        // and the JSON Shared.
        assertEquals(listOf("B1", "Shared"), names(repository.fetchChannels(forceRefresh = true)))

        // That list is not saved as complete: the next load asks the failed playlist again.
        down.clear()
        assertEquals(listOf("B1", "A2", "A1", "Shared"), names(repository.fetchChannels(forceRefresh = false)))

        // Every code failing: the saved copy, whatever its age; with none, the error the row shows.
        down += playlists.keys
        // The full list loaded on the previous call was saved, and that copy is what comes back.
        assertEquals(listOf("B1", "A2", "A1", "Shared"), names(repository.fetchChannels(forceRefresh = true)))
        // With the saved file gone, there is nothing to fall back on.
        context.filesDir.resolve("iptv_channels.json").delete()
        val error = assertThrows(IOException::class.java) {
            // assertThrows takes a plain lambda, so the suspend call needs its own runBlocking.
            runBlocking { repository.fetchChannels(forceRefresh = true) }
        }
        assertEquals("Không gọi được nguồn kênh nào", error.message)
    }
}
