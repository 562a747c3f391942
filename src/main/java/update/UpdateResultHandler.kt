package update

import android.app.Activity
import android.view.View

/** Kind 1: when an update download ends, focus goes back to the view that started it. */
class UpdateResultHandler(private val activity: Activity, private val anchor: View?, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {
        // Focus moves only if the screen is not finishing and the anchor is non-null and still
        // attached.
        if (!activity.isFinishing && anchor?.isAttachedToWindow == true) anchor.requestFocus()
    }
}
