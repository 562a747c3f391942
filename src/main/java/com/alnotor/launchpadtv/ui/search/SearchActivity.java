/*
 * Runs a TV search screen: an on-screen keyboard works on queryBuilder, and filterResults matches
 * the trimmed query, ignoring case, against three in-memory lists (channels by name, apps by name,
 * news by title). It fills three adapters with the matches and hides each section that comes out
 * empty. onCreate wires the views, launches two coroutines on the lifecycle scope, then runs one
 * synchronous filter. updateQueryText redraws the query line and reschedules a single delayed
 * action on the main-thread handler. Voice input is optional: while listening is true, pulseMic
 * animates the mic button, and stopListening clears that flag and releases the recognizer, which
 * onStop also does.
 */
package com.alnotor.launchpadtv.ui.search;

import kotlin.Lazy;

import search.QueryChangedHandler;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import search.SearchKeyHandler;

import views.ViewUtils;

import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import tasks.RunnableAction;

import helpers.Panels;

import listeners.MicClickListener;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.core.content.ContextCompat;

import views.ScreenHeader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.MicAnimationEndAction;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.repository.AppRepository;
import com.alnotor.launchpadtv.data.repository.IptvRepository;
import com.alnotor.launchpadtv.data.repository.NewsRepository;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.domain.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;

import searchresults.LazyFactory;
import search.ResultAdapter;
import searchresults.ResultBinder;
import search.SearchLoadSuspend;
import search.SearchRefreshSuspend;
import search.SpacingDecoration;

public final class SearchActivity extends BaseActivity {

    // ─── Voice input ──────────────────────────────────────────────────────────
    public final Lazy recognitionListenerLazy = LazyKt.lazy(new LazyFactory(this, 0));
    public final Lazy recognizerIntentLazy = LazyKt.lazy(new LazyFactory(this, 1));
    public final Lazy audioManagerLazy = LazyKt.lazy(new LazyFactory(this, 2));

    // ─── Repositories: installed apps, IPTV channels, news ────────────────────
    public final Lazy<AppRepository> appsLazy = LazyKt.lazy(() -> new AppRepository(this));
    /**
     * Each repository is built on first access with this activity passed in, then reused for the
     * rest of the activity's life.
     */
    public final Lazy<IptvRepository> channelsLazy = LazyKt.lazy(() -> new IptvRepository(this));
    public final Lazy<NewsRepository> newsLazy = LazyKt.lazy(() -> new NewsRepository(this));

    // ─── Data ─────────────────────────────────────────────────────────────────
    public List channels = EmptyList.INSTANCE;

    /**
     * channels, apps and news start as the shared empty list so filterResults can iterate before
     * any data arrives. filterResults casts their elements to IptvChannel, AppInfo and NewsItem
     * respectively, so anything stored here must be of that type.
     */
    public List apps = EmptyList.INSTANCE;

    public List news = EmptyList.INSTANCE;

    // ─── State ────────────────────────────────────────────────────────────────
    public final StringBuilder queryBuilder = new StringBuilder();

    /**
     * Bound to the main looper so actions posted by updateQueryText run on the UI thread.
     * updateQueryText clears every pending callback and message on this handler, which also drops
     * anything else posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Assigned in onCreate. Every read of queryText or emptyText checks for null and throws
     * UninitializedPropertyAccessException if it happens earlier.
     */
    public TextView queryText;

    public TextView emptyText;

    /**
     * Stays null when the layout has no btnMic view, and setMicAnimating then does nothing.
     */
    public ImageView micButton;

    /**
     * Non-null only while a recognizer is held; stopListening cancels it, destroys it and sets
     * this back to null.
     */
    public SpeechRecognizer speechRecognizer;

    /**
     * Gate for the mic pulse: pulseMic returns at once unless this is true.
     */
    public boolean listening;

    // ─── Adapters ─────────────────────────────────────────────────────────────
    public final ResultAdapter channelAdapter = new ResultAdapter(R.layout.item_channel_card);

    /**
     * Each adapter gets its item layout here and its binder in onCreate. filterResults replaces
     * its items wholesale on every call.
     */
    public final ResultAdapter appAdapter = new ResultAdapter(R.layout.item_app_card);

    public final ResultAdapter newsAdapter = new ResultAdapter(R.layout.item_search_news);

    // ─── onCreate ─────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        display.ScreenHelpers.applyOverscan(this);

        ScreenHeader.show(this, R.string.search_title, getString(R.string.search_subtitle), R.string.header_back);

        View queryView = findViewById(R.id.querySearchText);
        Intrinsics.checkNotNullExpressionValue(queryView, "findViewById(...)");
        queryText = (TextView) queryView;
        View emptyView = findViewById(R.id.emptyText);
        Intrinsics.checkNotNullExpressionValue(emptyView, "findViewById(...)");
        emptyText = (TextView) emptyView;
        // Unlike the other views, this lookup has no non-null check, so a layout without btnMic
        // just leaves voice search off instead of failing.
        ImageView mic = (ImageView) findViewById(R.id.btnMic);
        if (mic != null) {
            micButton = mic;
            // Devices with no recognition service hide the button, so none of the voice state is
            // touched there.
            if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                mic.setVisibility(View.GONE);
            } else {
                ViewUtils.applyFocusEffect(mic);
                mic.setOnClickListener(new MicClickListener(8, this));
                mic.post(new RunnableAction(19, mic));
            }
        }

        // Wire data sources, adapters, RecyclerViews
        channelAdapter.binder = new ResultBinder(this, 0);
        appAdapter.binder = new ResultBinder(this, 1);
        newsAdapter.binder = new ResultBinder(this, 2);
        // Channels use a 3-column grid with extra item spacing, apps a 6-column grid, and news a
        // single vertical list, because setupRecycler picks a linear layout only for one column.
        setupRecycler(R.id.rvChannels, channelAdapter, 3);
        int spacingPx = getResources().getDimensionPixelSize(R.dimen.search_channel_spacing);
        ((RecyclerView) findViewById(R.id.rvChannels)).addItemDecoration(new SpacingDecoration(spacingPx));
        setupRecycler(R.id.rvApps, appAdapter, 6);
        setupRecycler(R.id.rvNews, newsAdapter, 1);

        // Wire keyboard callbacks
        // The button is kept out of focus order so remote navigation moves between the keyboard
        // and results.
        findViewById(R.id.btnSgn).setFocusable(false);
        View keyboardView = findViewById(R.id.keyboardView);
        Intrinsics.checkNotNullExpressionValue(keyboardView, "findViewById(...)");
        RecyclerView keyboard = (RecyclerView) keyboardView;
        QueryChangedHandler onKey = new QueryChangedHandler(11, this);
        SearchKeyHandler onSearch = new SearchKeyHandler(9, this);

        // The keyboard gets the same queryBuilder that updateQueryText and filterResults read,
        // plus the key and search handlers; the remaining positional arguments are passed as they
        // stand.
        Panels.setup(keyboard, queryBuilder, 0, false, null, false, false, false, onKey, onSearch, 126);

        // Both coroutines run in the activity's lifecycle scope, so they are cancelled when the
        // activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchLoadSuspend(this, null));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchRefreshSuspend(this, null));
        // This first call sees an empty query. All three sections start hidden, and emptyText
        // shows the search_empty_query message.
        filterResults();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Releases the recognizer when the screen stops, rather than leaving it listening in the
        // background.
        if (this.listening)
            stopListening();
    }

    /**
     * An empty query shows the hint in the muted color; otherwise the query itself shows in the
     * primary text color. Then every pending handler callback is dropped and one new action is
     * posted 300 ms later. Keystrokes at 0, 200 and 400 ms therefore leave only the action posted
     * at 400 ms, which runs at 700 ms.
     */
    public final void updateQueryText() {
        String query = queryBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(query, "toString(...)");
        if (query.length() == 0) {
            TextView queryView = this.queryText;
            if (queryView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("queryText");
                throw null;
            }
            queryView.setText(getString(R.string.search_hint));
            queryView = this.queryText;
            if (queryView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("queryText");
                throw null;
            }
            queryView.setTextColor(ContextCompat.getColor(this, R.color.text_muted));
        } else {
            TextView queryView = this.queryText;
            if (queryView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("queryText");
                throw null;
            }
            queryView.setText(query);
            queryView = this.queryText;
            if (queryView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("queryText");
                throw null;
            }
            queryView.setTextColor(ContextCompat.getColor(this, R.color.home_text_primary));
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new RunnableAction(18, this), 300L);
    }

    /**
     * false cancels any running animation and puts scale and alpha back to 1. true starts the
     * pulse through pulseMic, which only animates while listening is true.
     */
    public final void setMicAnimating(boolean animate) {
        ImageView view = this.micButton;
        if (view == null)
            return;
        if (!animate) {
            ViewPropertyAnimator animator = view.animate();
            animator.cancel();
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setAlpha(1.0f);
            return;
        }
        pulseMic(view, this, true);
    }

    /**
     * An empty or whitespace-only query gives empty results for all three lists without scanning
     * them. For example, "  " trims to "".
     */
    public final void filterResults() {
        String query = queryBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(query, "toString(...)");
        String trimmed = StringsKt.trim(query).toString();
        List emptyList = EmptyList.INSTANCE;
        List channelResults;
        if (trimmed.length() == 0) {
            channelResults = emptyList;
        } else {
            ArrayList matches = new ArrayList<>();
            for (Object item : channels) {
                // Case-insensitive substring match, so the query "news" matches a channel named
                // "World NEWS HD".
                if (StringsKt.contains(((IptvChannel) item).getName(), trimmed, true)) {
                    matches.add(item);
                }
            }
            channelResults = matches;
        }
        List appResults;
        if (trimmed.length() == 0) {
            appResults = emptyList;
        } else {
            ArrayList matches = new ArrayList<>();
            for (Object item : apps) {
                if (StringsKt.contains(((AppInfo) item).getName(), trimmed, true)) {
                    matches.add(item);
                }
            }
            appResults = matches;
        }
        List newsResults = emptyList;
        if (trimmed.length() != 0) {
            ArrayList matches = new ArrayList<>();
            for (Object item : news) {
                if (StringsKt.contains(((NewsItem) item).getTitle(), trimmed, true)) {
                    matches.add(item);
                }
            }
            // Only the last 20 matching news items are kept, in their original order: with 25
            // matches the adapter receives matches 6 through 25.
            newsResults = CollectionsKt.takeLast(matches, 20);
        }
        // Each adapter's list is replaced and redrawn in full. A section shows only when its own
        // results are non-empty.
        channelAdapter.items = channelResults;
        channelAdapter.notifyDataSetChanged();
        appAdapter.items = appResults;
        appAdapter.notifyDataSetChanged();
        newsAdapter.items = newsResults;
        newsAdapter.notifyDataSetChanged();
        ((LinearLayout) findViewById(R.id.sectionChannels)).setVisibility(
                !channelResults.isEmpty() ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.sectionApps)).setVisibility(
                !appResults.isEmpty() ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.sectionNews)).setVisibility(
                !newsResults.isEmpty() ? View.VISIBLE : View.GONE);
        TextView emptyView = this.emptyText;
        if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyText");
            throw null;
        }
        // emptyText shows only when all three result lists are empty. Its message tells an empty
        // query apart from a query with no matches.
        emptyView.setVisibility(channelResults.isEmpty() && appResults.isEmpty() && newsResults.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView = this.emptyText;
        if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyText");
            throw null;
        }
        emptyView.setText(getString(trimmed.length() == 0 ? R.string.search_empty_query : R.string.search_no_results));
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    /** Returns the trimmed first recognition result, or null when there is none. */
    public static final String firstRecognitionResult(SearchActivity activity, Bundle bundle) {
        // Reads the "results_recognition" string list, the key SpeechRecognizer uses for its
        // results. A null bundle, a missing list, an empty list or a whitespace-only first entry
        // all give null.
        String result = null;
        if (bundle != null) {
            ArrayList<String> results = bundle.getStringArrayList("results_recognition");
            if (results != null) {
                String first = (String) CollectionsKt.firstOrNull(results);
                if (first != null) {
                    String trimmed = StringsKt.trim(first).toString();
                    if (trimmed.length() > 0) {
                        result = trimmed;
                    }
                }
            }
        }
        return result;
    }

    public final void setupRecycler(int recyclerId, ResultAdapter resultAdapter, int numColumns) {
        RecyclerView recyclerView = (RecyclerView) findViewById(recyclerId);
        // GridLayoutManager extends LinearLayoutManager, so one variable holds either. A column
        // count of 1 gives a vertical list, and any other count gives a grid with that many
        // columns.
        LinearLayoutManager layoutManager = (numColumns == 1) ?
                new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false) :
                new GridLayoutManager(recyclerView.getContext(), numColumns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(resultAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * listening is cleared first so pulseMic starts no further animation; the mic is then reset
     * and the recognizer cancelled and destroyed. With no recognizer held, only the flag and mic
     * state change. The hint text is put back only when nothing has been typed.
     */
    public final void stopListening() {
        this.listening = false;
        setMicAnimating(false);
        SpeechRecognizer recognizer = this.speechRecognizer;
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
        this.speechRecognizer = null;
        if (this.queryBuilder.length() == 0) {
            TextView queryView = this.queryText;
            if (queryView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("queryText");
                throw null;
            }
            queryView.setText(getString(R.string.search_hint));
        }
    }

    // ─── Mic animation ────────────────────────────────────────────────────────

    public static final void pulseMic(ImageView imageView, SearchActivity activity, boolean pulse) {
        // Checked on every call, so once stopListening clears listening, no new animation starts
        // here.
        if (!activity.listening)
            return;
        long duration = 520L;
        ViewPropertyAnimator animate = imageView.animate();
        // pulse=true grows the mic to 1.18x at full opacity, and pulse=false returns it to 1.0x at
        // 65% opacity, each over 520 ms.
        float targetScale = pulse ? 1.18f : 1.0f;
        ViewPropertyAnimator scaleX = animate.scaleX(targetScale);
        float targetScaleY = pulse ? 1.18f : 1.0f;
        ViewPropertyAnimator scaleY = scaleX.scaleY(targetScaleY);
        float targetAlpha = pulse ? 1.0f : 0.65f;
        // The end action receives the same view, activity and flag. ViewPropertyAnimator runs it
        // only when the animation ends without being cancelled, so the cancel in
        // setMicAnimating(false) keeps it from running.
        scaleY.alpha(targetAlpha).setDuration(duration).withEndAction(new MicAnimationEndAction(imageView, activity, pulse)).start();
    }

}
