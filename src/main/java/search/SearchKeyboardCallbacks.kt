package search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.search.SearchActivity

/** The search keyboard's key callback (kind 11): the query changed, so show it and filter again. */
class QueryChangedHandler(private val kind: Int, private val activity: SearchActivity) : () -> Unit {
    override fun invoke() = activity.updateQueryText()
}

/** The search keyboard's search key (kind 9): filter at once and move focus to the first result. */
class SearchKeyHandler(private val kind: Int, private val activity: SearchActivity) : () -> Unit {
    override fun invoke() {
        // Drops every pending callback and message on the activity's handler before filtering at
        // once.
        activity.handler.removeCallbacksAndMessages(null)
        activity.filterResults()
        // Checks channels, then apps, then news; if no list's parent is visible, focus stays put.
        val list = listOf(R.id.rvChannels, R.id.rvApps, R.id.rvNews)
            .map { activity.findViewById<RecyclerView>(it)!! }
            .firstOrNull { (it.parent as View).visibility == View.VISIBLE } ?: return
        // Posted so focus waits until the list has laid out the new results.
        list.post { list.getChildAt(0)?.requestFocus() }
    }
}
