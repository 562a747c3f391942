package dialogs

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.util.ViewFactory

/** The app's text input dialog. */
object InputDialogs {
    /**
     * [message] above a field holding [initial] (or [hint]); [button] (OK when null) hands the text to
     * [onResult], cancelling runs [onCancel]. [numeric] takes digits only, [maxLength] limits the
     * text.
     */
    @JvmStatic
    fun show(
        context: Context, title: String, message: String, initial: String, hint: String, singleLine: Boolean,
        button: String?, numeric: Boolean, onCancel: (() -> Unit)?, maxLength: Int?, onResult: (String) -> Unit,
    ) {
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.addView(ViewFactory.createDescriptionText(context, message))
        val field = EditText(context)
        field.setText(initial)
        field.hint = hint
        field.isSingleLine = singleLine
        field.inputType = if (numeric) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        // Replaces any filters on the field. A null maxLength means no limit.
        if (maxLength != null) field.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        box.addView(field)
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(box)
            .setPositiveButton(button ?: context.getString(android.R.string.ok)) { _, _ -> onResult(field.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel?.invoke() }
            .setOnCancelListener { onCancel?.invoke() }
            .show()
        // Requested after show, so the field in the shown window takes focus.
        field.requestFocus()
    }
}
