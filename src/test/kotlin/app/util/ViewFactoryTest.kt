/*
 * Checks ViewFactory's row builders under Robolectric. A toggle row flips its track's activated
 * state and reports each new value. A label-value row hides an empty value. Info rows show their
 * value view only when marked current. Views are looked up by raw resource IDs, and all rows use
 * one LinearLayout as parent.
 */
package app.util

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 9: the settings-style rows that the settings pages and menus build through ViewFactory. */
@RunWith(RobolectricTestRunner::class)
class ViewFactoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val parent = LinearLayout(context)

    @Test
    fun toggleRowFlipsAndTellsItsListener() {
        val seen = mutableListOf<Boolean>()
        // Mask 0x18: tag and subtitle left at their defaults.
        val row = ViewFactory.createToggleRow(context, parent, "Nền động", false, null, null, { on: Boolean -> seen.add(on) })
        val track = row.requireViewById<View>(2131362549)
        assertEquals("Nền động", row.tag)
        assertEquals(View.GONE, row.requireViewById<TextView>(2131362548).visibility)

        // Each click flips the state and calls the listener with the new value, so two clicks
        // record true, then false.
        row.performClick()
        assertTrue(track.isActivated)
        row.performClick()
        assertFalse(track.isActivated)
        assertEquals(listOf(true, false), seen)
    }

    @Test
    fun valueRowHidesAnEmptyValueAndChoiceRowMarksTheCurrentOne() {
        var clicks = 0
        // With an empty value string the value view is hidden, while the row still forwards
        // clicks.
        val plain = ViewFactory.createLabelValueRow(context, parent, 0, "Máy chủ NTP", "", { clicks++ })
        assertEquals(View.GONE, plain.requireViewById<TextView>(2131362278).visibility)
        plain.performClick()
        assertEquals(1, clicks)

        // Passing true marks the current choice. Its value view then shows a fixed string resource
        // instead of being hidden.
        val current = ViewFactory.createInfoRow(context, parent, 0, "Tiếng Việt", true, null)
        val value = current.requireViewById<TextView>(2131362278)
        assertEquals(View.VISIBLE, value.visibility)
        assertEquals(context.getString(2131886348), value.text.toString())
        val other = ViewFactory.createInfoRow(context, parent, 0, "English", false, null)
        assertEquals(View.GONE, other.requireViewById<TextView>(2131362278).visibility)
    }
}
