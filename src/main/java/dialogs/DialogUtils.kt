package dialogs

import android.app.Dialog
import java.lang.ref.WeakReference

/** The app's prompt dialogs on screen (update prompt, notices), so a startup prompt waits its turn. */
object DialogUtils {
    private var shown: WeakReference<Dialog>? = null

    /** Shows [dialog] and keeps it as the one on screen. */
    @JvmStatic
    fun show(dialog: Dialog) {
        shown = WeakReference(dialog)
        dialog.show()
    }

    @JvmStatic
    fun isShowing(): Boolean = shown?.get()?.isShowing == true
}
