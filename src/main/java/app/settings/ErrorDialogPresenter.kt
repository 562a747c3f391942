/*
 * Runs a suspend action and shows the dialog on Main, passing the shared busy flag along.
 */
package app.settings

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ErrorDialogPresenter(private val context: Activity, private val messageRes: Int, private val doneRes: Int, private val action: suspend () -> Unit, private val busy: Ref.BooleanRef) {

    suspend fun present() {
        // null message means the action succeeded
        val message = try { action(); null } catch (e: Exception) { e.message?.let { msg -> context.getString(messageRes, msg) } ?: context.getString(messageRes, e.javaClass.simpleName) }
        withContext(Dispatchers.Main) { showErrorDialog(context, message, doneRes, busy) }
    }
}
