package com.alnotor.launchpadtv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts shown under this view (buttons included), depth first. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The clickable view showing [text]: the text itself, or the row or card around it. */
fun View.find(text: String): View {
    fun search(view: View): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) search(view.getChildAt(i))?.let { return it }
        return null
    }
    // On failure the message lists every text under this view, so the assertion shows what was on
    // screen.
    var found: View = search(this) ?: throw AssertionError("no \"$text\" in ${texts()}")
    // Climbs from the matched text to its nearest clickable ancestor, so a click lands on the row
    // or card. At the root the view is returned even if it is not clickable.
    while (!found.isClickable && found.parent is View) found = found.parent as View
    return found
}
