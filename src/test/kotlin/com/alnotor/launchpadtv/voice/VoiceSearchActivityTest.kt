/*
 * Runs the voice-search entry activity once per intent action and checks where each run hands off.
 * MAIN opens the app's search screen, SEARCH becomes a web search with the trimmed query, and any
 * other action opens the main screen in a new task; every run finishes the activity.
 */
package com.alnotor.launchpadtv.voice

import android.app.SearchManager
import android.content.Intent
import android.os.Looper
import com.alnotor.launchpadtv.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VoiceSearchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun run(intent: Intent): VoiceSearchActivity {
        // Sets the class on the given intent, then idles the looper so any posted hand-off runs
        // before the checks.
        val activity = Robolectric.buildActivity(VoiceSearchActivity::class.java, intent.setClass(app, VoiceSearchActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Pops one started activity from the application's shadow, so each run's hand-off is read
     * once.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun mainStartsTheVoiceSearchAQueryIsSearchedAndNoneOpensHome() {
        // Without the system's voice the app's own search screen listens.
        val main = run(Intent(Intent.ACTION_MAIN))
        assertEquals("com.alnotor.launchpadtv.ui.search.SearchActivity", started().component!!.className)
        assertTrue(main.isFinishing)

        // A blank title falls through to the query extra.
        val search = run(Intent(Intent.ACTION_SEARCH).putExtra("android.intent.extra.title", "  ").putExtra("query", " thời tiết Huế "))
        // The surrounding spaces of the query extra are trimmed.
        started().let {
            assertEquals(Intent.ACTION_WEB_SEARCH, it.action)
            assertEquals("thời tiết Huế", it.getStringExtra(SearchManager.QUERY))
        }
        assertTrue(search.isFinishing)

        val none = run(Intent(Intent.ACTION_SEND))
        started().let {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
        assertTrue(none.isFinishing)
    }
}
