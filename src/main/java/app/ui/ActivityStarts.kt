package app.ui

import android.content.Context
import android.content.Intent

/** Starts the activity; false when no app takes the intent or it can't be started. */
fun tryStartActivity(context: Context, intent: Intent): Boolean = try {
    context.startActivity(intent)
    true
} catch (e: Exception) {
    // Any exception counts, ActivityNotFoundException and SecurityException alike.
    false
}
