package tasks

import android.view.View
import com.alnotor.launchpadtv.ui.search.SearchActivity

/** A step posted on the UI thread. Kind 18: the search screen's debounced filtering; kind 19: focus on its mic. */
class RunnableAction(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            // Any kind but 18 treats target as a View. A target of the wrong type throws
            // ClassCastException.
            18 -> (target as SearchActivity).filterResults()
            else -> (target as View).requestFocus()
        }
    }
}
