/*
 * Drives the notice flow through AboutActivity under Robolectric, with a MockWebServer serving the
 * notices JSON that the settings point at. startAndWaitForDialog starts LaunchFlags on a new
 * activity and waits for a fresh dialog that is showing; small helpers read its title, badge and
 * buttons. The tests cover language fallback, which notices are due on this device and in what
 * order, countdown buttons, the shown count, the toast after a failed fetch, and the LaunchFlags
 * guard while another dialog is showing. Before each test the app language is set to en,
 * NoticeDialog.current is reset to null, and touch mode is turned off.
 */
package com.alnotor.launchpadtv.data.repository

import android.app.Dialog
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.tasks.TaskRunner
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.ui.about.AboutActivity
import com.alnotor.launchpadtv.waitFor
import dialogs.DialogUtils
import dialogs.NoticeDialog
import model.NoticeButton
import notices.NoticeContent
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NoticeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(context)
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        settings.saveSettings(settings.loadSettings().copy(noticesUrl = server.url("/notices.json").toString(), language = "en"))
        NoticeDialog.current = null
        // A TV has no touch screen: the buttons take the focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false)
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Each enqueued body answers one request, in order.
     */
    private fun serve(json: String) = server.enqueue(MockResponse().setBody(json))

    private fun startAndWaitForDialog(): Dialog {
        // Kept so that a dialog left over from an earlier step is not taken for the new one.
        val before = ShadowDialog.getLatestDialog()
        LaunchFlags.start(Robolectric.buildActivity(AboutActivity::class.java).setup().get())
        // Returns the first latest dialog that differs from before and is showing.
        return waitFor { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * The buttons are the row's children in order, each one a TextView.
     */
    private fun Dialog.buttons() = findViewById<LinearLayout>(R.id.notice_buttons)!!.let { row -> List(row.childCount) { row.getChildAt(it) as TextView } }

    /**
     * Advances the main looper's clock by one second, which is one countdown step.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun noticeInTheAppLanguageShowsOnceCountsDownAndIsRecorded() {
        val notice = """[{"id":"n1","title":{"vi":"Xin chào","en":"Hello"},"bullets":{"en":["One","Two"]},
            "actions":[{"label":{"en":"Later"},"delay":2},{"label":{"en":"Open"},"url":"http://127.0.0.1/x","style":"primary"}]}]"""
        serve(notice)
        val dialog = startAndWaitForDialog()

        assertEquals("Hello", dialog.text(R.id.notice_title))
        val (later, open) = dialog.buttons()
        // A button with a delay shows its seconds left in its label.
        assertEquals("Later (2s)", later.text.toString())
        // Runs the looper for half a second, less than one countdown step, before focus is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue("the primary button takes the focus", open.isFocused)
        // The notice counts as shown as soon as it appears, before any button is pressed.
        assertEquals(1, settings.loadSettings().noticeShownCount!!["n1"])
        later.performClick()
        assertTrue("counting down, the button waits", dialog.isShowing)
        tick()
        assertEquals("Later (1s)", later.text.toString())
        tick()
        // At zero the seconds suffix is gone, and the next click closes the dialog.
        assertEquals("Later", later.text.toString())
        later.performClick()
        assertFalse(dialog.isShowing)

        // Shown once: the next start fetches it again and shows nothing.
        serve(notice)
        LaunchFlags.start(Robolectric.buildActivity(AboutActivity::class.java).setup().get())
        // Waits for the second request, so the second start has fetched its notices.
        waitFor { server.requestCount.takeIf { it == 2 } }
        // Gives the start a few main-looper turns; the latest dialog being unchanged means nothing
        // new appeared.
        repeat(10) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertEquals(1, settings.loadSettings().noticeShownCount!!["n1"])
    }

    @Test
    fun otherLanguagesFallBackAndUnlabelledOrVoiceButtonsWithoutSpeechAreDropped() {
        // de has no entries in any field, so every text falls back to another language.
        settings.saveLanguage("de")
        serve(
            """[{"id":"n2","title":{"ja":"Konnichiwa","en":"Hello"},"badge":{"ja":"Shin"},"bullets":{"vi":[" "],"ja":["Ichi"]},
            "imageUrl":["http://127.0.0.1:9/a.png",5,""],
            "actions":[{"label":{"en":"OK"}},{"label":{}},{"type":"open_screen","section":"voice","label":{"en":"Voice"}}]}]""",
        )
        val dialog = startAndWaitForDialog()

        assertEquals("Hello", dialog.text(R.id.notice_title))
        // The badge exists only in ja, so that text is used.
        assertEquals("Shin", dialog.text(R.id.notice_badge))
        // The blank vi bullet is skipped; ja's bullet is shown with a bullet prefix.
        assertEquals("• Ichi", (dialog.findViewById<LinearLayout>(R.id.notice_bullets)!!.getChildAt(0) as TextView).text.toString())
        // Of the three imageUrl entries only the string URL gives an image view; the number and
        // the empty string do not.
        assertEquals(1, dialog.findViewById<LinearLayout>(R.id.notice_images)!!.childCount)
        // The action with an empty label and the voice screen action are both dropped, leaving
        // only OK.
        assertEquals(listOf("OK"), dialog.buttons().map { it.text.toString() })
    }

    @Test
    fun onlyNoticesDueOnThisDeviceAreKeptHighestPriorityFirst() {
        // shownToday is marked shown before the fetch, so its daily frequency rules it out.
        settings.saveNoticeShown("shownToday")
        serve(
            """[{"id":"low","priority":1},{"id":"high","priority":9,"frequency":"always"},{"id":"shownToday","frequency":"daily"},
            {"priority":5},{"id":"oldSdk","maxSdk":20},{"id":"newerApp","minAppCode":999},{"id":"otherBrand","brandIn":["nobrand"]},
            {"id":"ended","endAt":"2020-01-01T00:00:00Z"},{"id":"capped","frequency":"always","maxShows":1},{"id":"capped2","maxShows":0}]""",
        )
        // capped has reached its maxShows of 1; capped2 allows 0 shows, so it is out even unshown.
        settings.saveNoticeShown("capped")

        // Only two notices pass, and priority 9 comes before priority 1.
        assertEquals(listOf("high", "low"), NoticeRepository(context).fetchNotices().map { it.id })
    }

    @Test
    fun aFailedFetchShowsItsError() {
        server.enqueue(MockResponse().setResponseCode(500))
        LaunchFlags.start(Robolectric.buildActivity(AboutActivity::class.java).setup().get())
        // The expected toast puts the fetch error text into the load-error format string.
        val expected = context.getString(R.string.notice_load_error_with_detail, "notices: HTTP 500")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == expected } }
    }

    @Test
    fun countdownPostedOnAViewWithTwoCountersCountsBothDownToZero() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val noop = {}
        // Two buttons with delays of 1 and 3 seconds; the other content arguments are empty, false
        // or null.
        val notice = NoticeDialog(activity, NoticeContent("T", listOf(), false, null, listOf(), listOf(NoticeButton("A", false, false, 1, noop), NoticeButton("B", false, false, 3, noop))))
        val row = notice.dialog.findViewById<LinearLayout>(R.id.notice_buttons)!!
        notice.dialog.show()
        // Schedules the countdown by hand, one second after show, and stores it as the notice's
        // task.
        notice.countdownTask = TaskRunner(notice, 27, row).also { row.postDelayed(it, 1000L) }

        tick()
        // After one tick each counter has dropped by one, and A at zero shows its bare label.
        assertEquals(listOf(0, 2), notice.countdowns.toList())
        assertEquals(listOf("A", "B (2s)"), notice.buttonViews.map { it.text.toString() })
        tick()
        tick()
        assertEquals(listOf(0, 0), notice.countdowns.toList())
        assertEquals(listOf("A", "B"), notice.buttonViews.map { it.text.toString() })
        // Once both counters reach zero, the task clears itself from the notice.
        assertNull(notice.countdownTask)
    }

    @Test
    fun aTurnWaitingForAnotherDialogEndsWhenItsScreenCloses() {
        // Starts from a cleared flag, so the next assertion shows that runGuarded set it.
        LaunchFlags.inProgress.set(false)
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        // Another dialog is already showing, so the guarded block cannot run yet.
        val other = Dialog(screen.get()).also { DialogUtils.show(it) }
        LaunchFlags.runGuarded(screen.get(), screen.get()) {}
        assertTrue(LaunchFlags.inProgress.get())
        screen.destroy()
        // Destroying the waiting screen clears the flag while the other dialog is still open.
        assertFalse(LaunchFlags.inProgress.get())
        other.dismiss()
    }
}
