package widgets

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import app.home.SharedClickListener
import app.util.ViewFactory

/** An entry of an options dialog: its label, and what choosing it does. */
class DialogOption(val label: String, val onSelect: () -> Unit) {
    companion object {
        /** A dialog listing [options], the [selected] one marked and focused; choosing one closes it first. */
        @JvmStatic
        fun show(activity: Activity, title: String, options: List<DialogOption>, selected: Int) {
            val rows = LinearLayout(activity)
            rows.orientation = LinearLayout.VERTICAL
            val scroll = ScrollView(activity)
            scroll.addView(rows)
            val dialog = AlertDialog.Builder(activity).setTitle(title).setView(scroll).create()
            options.forEachIndexed { index, option ->
                val row = ViewFactory.createInfoRow(activity, rows, 0, option.label, index == selected, null)
                row.setOnClickListener(SharedClickListener(dialog, 6, option))
                rows.addView(row)
            }
            dialog.show()
            // Focus is asked for after show(), once the rows are attached. An out-of-range
            // selected gives null, and the dialog's own focus stays.
            rows.getChildAt(selected)?.requestFocus()
        }
    }
}
