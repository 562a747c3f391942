package app.voicekey

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope

/** Runs a query from VoiceSearchActivity in its lifecycle scope: hands it over to the system's search, then closes the activity. */
class SearchTask(private val activity: Activity, private val query: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // HandOverQuery carries the query into both the log line and the intent.
        val action = HandOverQuery(query)
        Log.i("VoiceSearch", action.toString())
        // A missing search app is only logged; finish() runs either way.
        runCatching {
            activity.startActivity(Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, action.query))
        }.onFailure { Log.w("VoiceSearch", "không có ứng dụng tìm kiếm nhận truy vấn", it) }
        activity.finish()
    }
}
