package anim

import android.widget.ImageView
import com.alnotor.launchpadtv.ui.search.SearchActivity

/** The end of one step of the mic's pulse: the next step goes the other way. */
class MicAnimationEndAction(
    private val mic: ImageView,
    private val activity: SearchActivity,
    private val pulse: Boolean,
) : Runnable {
    override fun run() = SearchActivity.pulseMic(mic, activity, !pulse)
}
