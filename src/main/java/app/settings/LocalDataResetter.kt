/*
 * Resets local data through ResetRepository and suspends until it finishes.
 */
package app.settings

import android.app.Activity
import com.alnotor.launchpadtv.data.repository.ResetRepository

class LocalDataResetter(private val context: Activity) {

    suspend fun reset() {
        ResetRepository(context).reset()
    }
}
