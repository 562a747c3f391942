package listeners

import android.content.Intent
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import android.view.View
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.search.SearchActivity

/** Kind 8: the search screen's mic starts listening with a fresh recognizer, or stops it while listening. */
class MicClickListener(private val kind: Int, private val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.listening) {
            activity.stopListening()
            return
        }
        // A new recognizer for each start.
        val recognizer = SpeechRecognizer.createSpeechRecognizer(activity)
        // The listener is set before startListening, so no result can arrive unheard.
        recognizer.setRecognitionListener(activity.recognitionListenerLazy.value as RecognitionListener)
        activity.speechRecognizer = recognizer
        // Set before listening starts, so a second click stops listening rather than starting
        // again.
        activity.listening = true
        // The prompt stands in the hint's place; a typed query stays shown.
        if (activity.queryBuilder.isEmpty()) activity.queryText.text = activity.getString(R.string.search_listening)
        activity.setMicAnimating(true)
        recognizer.startListening(activity.recognizerIntentLazy.value as Intent)
    }
}
