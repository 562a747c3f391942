/*
 * Builds the codes page's input block in code: a single-line text field for the code and an empty
 * status line, both full width, appended to the given block in that order. Neither view is
 * returned, so each carries a tag by which it can be found in the block later.
 */
package app.panels

import android.app.Activity
import android.text.InputType
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alnotor.launchpadtv.R

/** Panels of the settings pages. */
object PanelBinder {
    /** The codes page's input block: the code field and the line that tells how adding went. */
    fun bindInput(activity: Activity, block: LinearLayout) {
        val field = EditText(activity)
        // The function returns nothing, so this tag is the handle for reading the typed code with
        // findViewWithTag.
        field.tag = "code_input"
        field.setHint(R.string.codes_input_hint)
        field.isSingleLine = true
        // CAP_CHARACTERS only asks the keyboard for capitals; it does not filter text that arrives
        // any other way.
        field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        field.setTextColor(ContextCompat.getColor(activity, R.color.text_primary))
        field.setHintTextColor(ContextCompat.getColor(activity, R.color.text_muted))
        block.addView(field, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        val status = TextView(activity)
        status.tag = "code_status"
        status.setTextColor(ContextCompat.getColor(activity, R.color.text_muted))
        // Added second, so it follows the field in the block; it starts with no text.
        block.addView(status, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }
}
