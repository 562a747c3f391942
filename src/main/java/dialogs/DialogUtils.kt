package dialogs

import android.app.Dialog
import android.content.Context
import android.view.Window
import java.lang.ref.WeakReference

/**
 * The app's dialogs: built from a layout in a frameless window; the prompt dialogs on screen (update
 * prompt, notices) are kept, so a startup prompt waits its turn.
 */
object DialogUtils {
    /**
     * Weak, so a closed dialog and its activity can still be collected. isShowing is then false.
     */
    private var shown: WeakReference<Dialog>? = null

    /** Shows [dialog] and keeps it as the one on screen. */
    @JvmStatic
    fun show(dialog: Dialog) {
        // Only the latest dialog is kept; showing another replaces it.
        shown = WeakReference(dialog)
        dialog.show()
    }

    @JvmStatic
    fun isShowing(): Boolean = shown?.get()?.isShowing == true

    /** A dialog of [layout] in a frameless window with a transparent background. */
    @JvmStatic
    fun create(context: Context, layout: Int, cancelable: Boolean): Dialog = Dialog(context).apply {
        // Must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layout)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(cancelable)
    }
}
