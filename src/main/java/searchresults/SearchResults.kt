/*
 * Supplies the search screen's lazily built helpers and binds its result rows. LazyFactory
 * returns, by kind, one of three things: a speech recognition listener that writes the first
 * result into the activity's query, a free-form recognizer intent that asks for one result, or the
 * audio service. ResultBinder fills a channel, app or news row's views. It also sets a
 * SharedClickListener whose kind (7, 8 or 9) tells the activity what to do with that item.
 */
package searchresults

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.home.SharedClickListener
import app.util.ViewFactory
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.domain.model.AppInfo
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.ui.search.SearchActivity
import widgets.InitialsBadge

/** The search screen's lazy values: kind 0 its recognition listener, 1 the recognizer intent, 2 the AudioManager. */
class LazyFactory(private val activity: SearchActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> object : RecognitionListener {
            // The first result becomes the query; without one the hint comes back.
            override fun onResults(results: Bundle?) {
                val text = SearchActivity.firstRecognitionResult(activity, results)
                // Listening stops before the query changes, whether or not a result came.
                activity.stopListening()
                if (text != null) {
                    // Clearing and then appending replaces the whole query with the spoken text,
                    // and updateQueryText then shows the new query.
                    activity.queryBuilder.setLength(0)
                    activity.queryBuilder.append(text)
                    activity.updateQueryText()
                }
            }

            // A recognizer error only ends listening and leaves the query unchanged; the remaining
            // callbacks do nothing.
            override fun onError(error: Int) = activity.stopListening()
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        }
        // EXTRA_MAX_RESULTS of 1 asks the recognizer for a single best guess, which is all that
        // onResults uses.
        1 -> Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        else -> activity.getSystemService(Context.AUDIO_SERVICE)
    }
}

/** Binds one search result: kind 0 a channel (plays it), 1 an app (launches it), 2 a news item (opens it). */
class ResultBinder(private val activity: SearchActivity, private val kind: Int) : (View, Any) -> Unit {
    override fun invoke(view: View, item: Any) {
        when (kind) {
            0 -> {
                // The cast expects each adapter's binder kind to match its items; a mismatch
                // throws ClassCastException.
                val channel = item as IptvChannel
                view.findViewById<TextView>(R.id.channel_card_name)!!.text = channel.name
                view.findViewById<TextView>(R.id.channel_card_group)!!.text = channel.group
                val logo = view.findViewById<ImageView>(R.id.channel_card_logo)!!
                val initials = view.findViewById<TextView>(R.id.channel_card_initials)!!
                // Without a logo the channel's initials stand in its place.
                val hasLogo = !channel.logoUrl.isNullOrEmpty()
                ViewFactory.loadImageInto(logo, channel.logoUrl, view.findViewById(R.id.channel_card_logo_box)!!)
                // Both views' visibility is set on every bind, because a recycled row may still
                // hold the other state from an earlier channel.
                logo.visibility = if (hasLogo) View.VISIBLE else View.GONE
                initials.visibility = if (hasLogo) View.GONE else View.VISIBLE
                if (!hasLogo) InitialsBadge.bind(initials, channel.name)
                view.setOnClickListener(SharedClickListener(activity, 7, channel))
            }
            1 -> {
                val app = item as AppInfo
                view.findViewById<ImageView>(R.id.app_icon)!!.setImageDrawable(app.icon)
                view.findViewById<TextView>(R.id.app_name)!!.text = app.name
                view.setOnClickListener(SharedClickListener(activity, 8, app))
            }
            else -> {
                val news = item as NewsItem
                view.findViewById<TextView>(R.id.news_result_title)!!.text = news.title
                view.findViewById<TextView>(R.id.news_result_source)!!.text = news.source
                view.setOnClickListener(SharedClickListener(activity, 9, news))
            }
        }
    }
}
