package menu

import android.view.View

/** A row of a picker's list: its text and what choosing it does. */
data class SectionItem(val label: String, val listener: View.OnClickListener)
