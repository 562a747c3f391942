/*
 * Shows a TV home screen as one vertical RecyclerView of sections, which buildHomeList assembles
 * from fields on the activity and hands to HomeAdapter. Those fields hold quick-access apps, IPTV
 * channels, news, store suggestions, weather and a now-playing card. Coroutines on the IO
 * dispatcher and ViewModel observers fill them, and each rebuild reads their latest values, so the
 * screen shows whatever has arrived so far. onCreate must run before the other methods, because it
 * assigns settingsManager, iptvRepository, viewModel, homeList and homeAdapter, and most methods
 * throw UninitializedPropertyAccessException while one of these is still null. While an app or
 * channel is selected, DPAD keys reorder it and the new order is written back to settings.
 */
package com.alnotor.launchpadtv.ui.main;

import androidx.core.content.ContextCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.Unit;

import androidx.lifecycle.ViewModelProvider;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import toast.ToastUtil;

import input.ChannelNumberInput;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;

import dialer.DialerController;

import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import listeners.ScrimScrollListener;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import feeds.RssCodeFeeds;
import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.CrashLog;
import com.alnotor.launchpadtv.data.local.ErrorReporter;
import com.alnotor.launchpadtv.data.local.FeatureFlags;
import com.alnotor.launchpadtv.data.local.SafeMode;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.local.TvInputs;
import com.alnotor.launchpadtv.data.repository.WeatherRepository;
import com.alnotor.launchpadtv.data.repository.IptvRepository;
import com.alnotor.launchpadtv.data.repository.LaunchFlags;
import com.alnotor.launchpadtv.data.repository.NewsRepository;
import com.alnotor.launchpadtv.data.repository.StoreRepository;
import com.alnotor.launchpadtv.data.repository.WeatherInfo;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.domain.model.InputItem;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.domain.model.ListItem;
import com.alnotor.launchpadtv.domain.model.NewsItem;
import com.alnotor.launchpadtv.media.MediaNotificationListener;
import com.alnotor.launchpadtv.ui.ext.HomeListLayoutManager;

import lunar.NtpTime;

import playback.PlayingFormatter;
import playback.PlayingHelper;
import player.PlayingInfo;

import player.IntentFactory;

import app.home.HomeAdapter;
import app.home.VoiceClickListener;

import base.BaseActivity;

import app.home.ChannelsLoadCoroutine;
import app.home.BackgroundImageCallback;
import app.home.FocusChangeListener;
import app.home.ChannelFocusRunnable;
import app.home.LaunchpadViewModel;
import app.home.FunctionObserver;
import app.home.MainActionHandler;
import app.home.MainActivityAction;
import app.home.MainActivityCallback;
import app.home.MainActivityRunnable;
import app.home.MainDialogLauncher;
import app.home.MainRefreshTask;
import app.home.NoOpBooleanCallback;
import app.home.PeriodicRefreshRunnable;
import app.home.QuickAccessRunnable;
import app.home.StoreLoader;
import app.home.UpdateClockCoroutine;

import app.voicekey.VoiceAssistants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** Màn chính — danh sách các section cùng ảnh nền. */
public final class MainActivity extends BaseActivity {
    public static boolean sessionActive;
    public ImageView backgroundImage;
    public View heroGlow;
    public View heroScrim;
    public RecyclerView homeList;
    public HomeAdapter homeAdapter;
    public LaunchpadViewModel viewModel;
    public NewsRepository newsRepository;
    public IptvRepository iptvRepository;
    public StoreRepository storeRepository;
    public SettingsManager settingsManager;
    public AppInfo selectedApp;
    public IptvChannel selectedChannel;
    /**
     * Holds the display order of the quick-access row. loadAppInfos clears and refills this same
     * list, and moveSelectedItem swaps entries inside it, so the field always refers to one list
     * object.
     */
    public final ArrayList quickAccessApps = new ArrayList();
    /**
     * These four lists start as the shared empty list, so loops, isEmpty checks and section
     * building work before the first load. The code shown replaces them with new lists instead of
     * adding to them.
     */
    public List installedApps = EmptyList.INSTANCE;
    public List newsItems = EmptyList.INSTANCE;
    public List storeApps = EmptyList.INSTANCE;
    public List iptvChannels = EmptyList.INSTANCE;
    public WeatherInfo weatherInfo;
    /**
     * Holds the card data last chosen by refreshNowPlaying. It is null when no session qualifies
     * or when the session matches lastNowPlayingKey.
     */
    public PlayingInfo nowPlaying;

    /**
     * True while the apps tab is active. onResume, refreshNowPlaying and moveSelectedItem read it
     * to decide whether loads run and whether the full list or the reduced tab list is shown.
     */
    public boolean appsTabSelected = true;
    public final WeatherRepository weatherRepository;
    public boolean iptvExpanded;
    public boolean newsExpanded;
    public boolean storeExpanded;
    /**
     * Passed unchanged into the store suggestion section on every rebuild.
     */
    public int storeOffset;
    public boolean pendingRefresh;
    public boolean needsRefresh = true;
    public Handler clockHandler;
    public PeriodicRefreshRunnable clockTask;
    public Handler refreshHandler;
    public PeriodicRefreshRunnable refreshTask;
    public RssCodeFeeds newsSources;
    public DialerController dialer;
    public TextView dateText;
    public TextView timeText;
    public TextView appsTab;
    public TextView iptvTab;
    public ImageView voiceButton;
    public ImageView wifiIcon;
    public ImageView bluetoothIcon;
    public ImageView ethernetIcon;
    /**
     * When the chosen session's "title|packageName" equals this string, refreshNowPlaying hides
     * the card.
     */
    public String lastNowPlayingKey;
    public BroadcastReceiver notificationReceiver;
    /**
     * onKeyDown offers every first key press to this handler before anything else, and consumes
     * any press that the handler reports as handled.
     */
    public final ChannelNumberInput keyHandler = new ChannelNumberInput(new MainActivityCallback(this, 0), new MainActivityCallback(this, 1));
    /**
     * Creates one FeatureFlags instance on first use in buildHomeList and reuses it in every later
     * rebuild. updateBackgroundVisibility instead builds a fresh FeatureFlags on each call.
     */
    public final Lazy featureFlagsLazy = LazyKt.lazy(new MainActionHandler(this, 0));

    public MainActivity() {
        // The repository is created in the constructor, before onCreate, with an empty query
        // string, so the final field is set for the whole life of the activity.
        WeatherRepository repository = new WeatherRepository(this);
        repository.query = "";
        this.weatherRepository = repository;
    }

    /**
     * Chạy một bước khởi động cô lập: không để bước hỏng lan lên onCreate;
     * lỗi được ghi log và báo lại.
     */
    public static final void runBootStep(MainActivity mainActivity, String step, Function0 action) {
        Throwable error;
        Object result;
        try {
            // Any throwable from the step is captured as a Result.Failure instead of escaping. A
            // normal return of any value counts as success, and that value is ignored.
            result = action.invoke();
        } catch (Throwable t) {
            result = ResultKt.createFailure(t);
        }
        error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error == null) {
            return;
        }
        Log.w("HomeBoot", "bước \"" + step + "\" hỏng", error);
        // The step label is passed along with the activity, so each step is reported under its own
        // name.
        ErrorReporter.INSTANCE.reportRepeated(mainActivity, step);
    }

    public static final void setupVoiceButton(MainActivity mainActivity) {
        ImageView imageView = mainActivity.voiceButton;
        if (imageView == null) {
            return;
        }
        // The voice button stays visible when on-device recognition exists or when a voice app is
        // installed. Otherwise it is set to GONE, and no click listener is attached.
        boolean recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(mainActivity);
        if (!recognitionAvailable) {
            PackageManager packageManager = mainActivity.getPackageManager();
            if (!VoiceAssistants.isInstalled(packageManager)) {
                imageView.setVisibility(View.GONE);
                return;
            }
        }
        imageView.setVisibility(View.VISIBLE);
        // The listener receives whether on-device recognition is available. When it is false, the
        // button is visible only because a voice assistant app was found installed.
        imageView.setOnClickListener(new VoiceClickListener(1, mainActivity, recognitionAvailable));
    }

    /**
     * Formats both lines from one Date, so the date and time text cannot disagree across midnight.
     * Each call also starts a new UpdateClockCoroutine on the IO dispatcher.
     */
    public static final void updateClock(MainActivity mainActivity) {
        Date date;
        date = NtpTime.currentDate(mainActivity);
        TextView dateView = mainActivity.dateText;
        if (dateView != null) {
            dateView.setText(NtpTime.createFormatter(mainActivity, "EEEE, dd MMMM").format(date));
        }
        TextView timeView = mainActivity.timeText;
        if (timeView != null) {
            timeView.setText(NtpTime.createFormatter(mainActivity, "HH:mm").format(date));
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new UpdateClockCoroutine(mainActivity, null));
    }

    /**
     * Moves the selected app within quickAccessApps and the selected channel within iptvChannels
     * by offset, then saves the new order. When both are selected, both parts run. Items are
     * matched by package name or stream URL, not by object identity. Example with apps [A, B, C]:
     * B with offset +1 gives index 1, target 2 and the list [A, C, B]. A with offset -1 gives
     * target -1 and nothing changes.
     */
    public static final void moveSelectedItem(MainActivity mainActivity, int offset) {
        AppInfo appInfo = mainActivity.selectedApp;
        ArrayList quickAccessApps = mainActivity.quickAccessApps;
        if (appInfo != null) {
            Iterator it = quickAccessApps.iterator();
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                }
                if (Intrinsics.areEqual(((AppInfo) it.next()).getPackageName(), appInfo.getPackageName())) {
                    break;
                }
                index++;
            }
            int target = index + offset;
            // An app that is no longer in the list gets index -1 and is skipped, as is a move past
            // either end.
            if (index >= 0 && target >= 0 && target < quickAccessApps.size()) {
                Collections.swap(quickAccessApps, index, target);
                ArrayList packageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(quickAccessApps, 10));
                for (AppInfo app : (ArrayList<AppInfo>) quickAccessApps) {
                    packageNames.add(app.getPackageName());
                }
                SettingsManager settingsManager = mainActivity.settingsManager;
                if (settingsManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
                    throw null;
                }
                // The saved order may contain packages missing from the visible list, for example
                // ones loadAppInfos could not resolve. They are kept after the visible packages in
                // their old relative order. With saved [A, B, X, C] and visible [A, C, B] after a
                // swap, the list saved is [A, C, B, X].
                Iterable<String> savedApps = (Iterable) settingsManager.getQuickAccessApps();
                ArrayList remaining = new ArrayList();
                for (String packageName : savedApps) {
                    if (!packageNames.contains(packageName)) {
                        remaining.add(packageName);
                    }
                }
                settingsManager.saveQuickAccessApps(CollectionsKt.plus(packageNames, remaining));
                // Resubmits the list with the swapped order before focus is restored. On the apps
                // tab this is the full home list.
                mainActivity.updateBackgroundVisibility(mainActivity.appsTabSelected);
                boolean stillSelected = mainActivity.selectedApp != null;
                RecyclerView recyclerView = mainActivity.homeList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
                    throw null;
                }
                // Posted to the view's message queue, so it runs after this method returns and the
                // new items have been submitted. The runnable receives the moved app so focus can
                // return to it.
                recyclerView.post(new QuickAccessRunnable(mainActivity, appInfo, stillSelected, true));
            }
        }
        IptvChannel iptvChannel = mainActivity.selectedChannel;
        if (iptvChannel != null) {
            int channelIndex = -1;
            int position = 0;
            for (IptvChannel channel : (List<IptvChannel>) mainActivity.iptvChannels) {
                if (Intrinsics.areEqual(channel.getStreamUrl(), iptvChannel.getStreamUrl())) {
                    channelIndex = position;
                    break;
                }
                position++;
            }
            int channelTarget = offset + channelIndex;
            // A channel moves only within the first 12 positions. At index 11, an offset of +1
            // gives target 12 and the move is dropped. Moves past either end of the list, and
            // moves of a channel whose URL is no longer listed, are dropped too.
            if (channelIndex < 0 || channelTarget < 0 || channelTarget >= mainActivity.iptvChannels.size() || channelTarget >= 12) {
                return;
            }
            List reordered = CollectionsKt.toMutableList((Collection) mainActivity.iptvChannels);
            Collections.swap(reordered, channelIndex, channelTarget);
            IptvRepository iptvRepository = mainActivity.iptvRepository;
            if (iptvRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iptvRepository");
                throw null;
            }
            // Favorites and other channels are saved as two separate orders, each taken from the
            // swapped list. Swapping a favorite with a non-favorite therefore leaves both saved
            // orders as they were.
            ArrayList favorites = new ArrayList();
            for (Object item : reordered) {
                if (((IptvChannel) item).isFavorite()) {
                    favorites.add(item);
                }
            }
            ArrayList<String> favoriteUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(favorites, 10));
            for (IptvChannel channel : (ArrayList<IptvChannel>) favorites) {
                favoriteUrls.add(channel.getStreamUrl());
            }
            SettingsManager settings = iptvRepository.settings;
            settings.saveFavoriteChannelOrder(favoriteUrls);
            ArrayList others = new ArrayList();
            for (Object item : reordered) {
                if (!((IptvChannel) item).isFavorite()) {
                    others.add(item);
                }
            }
            ArrayList<String> otherUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(others, 10));
            for (IptvChannel channel : (ArrayList<IptvChannel>) others) {
                otherUrls.add(channel.getStreamUrl());
            }
            settings.saveChannelOrder(otherUrls);
            IptvRepository repository = mainActivity.iptvRepository;
            if (repository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iptvRepository");
                throw null;
            }
            // The displayed list is whatever sortChannels returns for the swapped list, so that
            // method decides the final position, not the swap alone.
            mainActivity.iptvChannels = repository.sortChannels(reordered);
            // Rebuilds with the current news and quick-access apps, so the IPTV section shows the
            // new order at once.
            mainActivity.buildHomeList(mainActivity.newsItems, quickAccessApps);
            RecyclerView recyclerView = mainActivity.homeList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
                throw null;
            }
            // Posted for the same reason as in the app branch, so focus returns to the moved
            // channel after the new list is submitted.
            recyclerView.post(new ChannelFocusRunnable(mainActivity, iptvChannel, true));
        }
    }

    /**
     * When no news has loaded yet, the list is rebuilt at once with no news and a collapsed news
     * section, and needsRefresh is set. The fetch itself then runs in MainRefreshTask on the IO
     * dispatcher, with force and showToasts passed through.
     */
    public final void loadNews(boolean force, boolean showToasts) {
        if (this.newsItems.isEmpty()) {
            this.needsRefresh = true;
            this.newsExpanded = false;
            buildHomeList(EmptyList.INSTANCE, this.quickAccessApps);
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MainRefreshTask(showToasts, this, force, null));
    }

    /**
     * Refills quickAccessApps in the order of packageNames. Each name is looked up first in the
     * ViewModel's app list, then through PackageManager. A name that fails there, such as an
     * uninstalled package, is left out instead of failing the whole list. Duplicate names give
     * duplicate entries.
     */
    public final void loadAppInfos(List packageNames) {
        Object found;
        LaunchpadViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // LiveData holds null before its first value; this is treated the same as an empty list.
        List loadedApps = (List) viewModel.apps.getValue();
        if (loadedApps == null) {
            loadedApps = EmptyList.INSTANCE;
        }
        PackageManager packageManager = this.getPackageManager();
        ArrayList apps = this.quickAccessApps;
        // Cleared in place rather than replaced, so every holder of this list sees the new
        // contents.
        apps.clear();
        for (String packageName : (List<String>) packageNames) {
            Iterator it = loadedApps.iterator();
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                }
                found = it.next();
                if (Intrinsics.areEqual(((AppInfo) found).getPackageName(), packageName)) {
                    break;
                }
            }
            AppInfo appInfo = (AppInfo) found;
            if (appInfo == null) {
                Object result;
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    // A fallback entry is built from the package's label and icon when the
                    // ViewModel has not loaded that app.
                    String label = packageManager.getApplicationLabel(applicationInfo).toString();
                    Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
                    result = new AppInfo(label, packageName, applicationIcon);
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                // Any failure from the PackageManager calls becomes null here, and the null check
                // below skips that package.
                if (result instanceof Result.Failure) {
                    result = null;
                }
                appInfo = (AppInfo) result;
            }
            if (appInfo != null) {
                apps.add(appInfo);
            }
        }
    }

    /**
     * Loads store suggestions in StoreLoader on the IO dispatcher, with force passed through.
     */
    public final void loadStoreApps(boolean force) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new StoreLoader(null, this, force));
    }

    /**
     * Opens the channel through an intent that IntentFactory builds from the stream URL, the
     * source label and the channel name.
     */
    public final void playChannel(IptvChannel iptvChannel, String source) {
        Object result;
        try {
            startActivity(IntentFactory.createIntent(this, iptvChannel.getStreamUrl(), source, null, iptvChannel.getName()));
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            result = ResultKt.createFailure(t);
        }
        // Any failure in building or starting the intent, including a missing player activity,
        // only shows a toast for 1900 ms.
        if (result instanceof Result.Failure) {
            String message = getString(R.string.toast_no_open_app);
            ToastUtil.show(this, message, 1900L);
        }
    }

    /** "Đang phát": nghe phiên media đang chạy ở app khác (xem [PlayingHelper]). */
    public final void refreshNowPlaying() {
        PlayingInfo previous = this.nowPlaying;
        // Turning on the listener is tried at most once per process. listenerRequested is set
        // before the attempt, and this method never resets it, even when the attempt fails.
        if (!PlayingHelper.hasNotificationAccess(this) && !PlayingHelper.hasNotificationAccess(this) && !PlayingHelper.listenerRequested) {
            PlayingHelper.listenerRequested = true;
            try {
                // The secure setting is a colon-separated list of component names. A missing or
                // blank value is replaced by this app's listener alone. Otherwise the listener is
                // appended after a colon, so one existing entry E becomes E, a colon, then this
                // app's flattened component name.
                String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                if (listeners == null) {
                    listeners = "";
                }
                String updated;
                if (StringsKt.isBlank(listeners)) {
                    updated = new ComponentName(this, MediaNotificationListener.class).flattenToString();
                } else {
                    updated = listeners + ":" + new ComponentName(this, MediaNotificationListener.class).flattenToString();
                }
                Intrinsics.checkNotNull(updated);
                // Writing a secure setting needs a system-level permission. A refused write
                // throws, and the catch below only logs the exception's class name.
                Settings.Secure.putString(getContentResolver(), "enabled_notification_listeners", updated);
                // The log records whether access is present right after the write.
                Log.i("NowPlaying", "tự bật quyền nghe thông báo -> " + PlayingHelper.hasNotificationAccess(this));
            } catch (Throwable t) {
                Log.i("NowPlaying", "chưa tự bật được quyền nghe thông báo: ".concat(t.getClass().getSimpleName()));
            }
        }
        PlayingInfo info;
        if (PlayingHelper.hasNotificationAccess(this)) {
            // The sessions are scanned twice. The first pass takes the first playing session, and
            // only when none is playing does the second pass look for a paused one.
            List activeSessions = PlayingHelper.activeSessions(this);
            Set seenPlaying = PlayingHelper.seenPlaying;
            Iterable sessions = (Iterable) activeSessions;
            MediaController chosen = null;
            for (Object o : sessions) {
                MediaController controller = (MediaController) o;
                PlaybackState state = controller.getPlaybackState();
                // A missing state counts as 0 (STATE_NONE). The first session that is actually
                // playing wins.
                if ((state != null ? state.getState() : 0) == PlaybackState.STATE_PLAYING) {
                    chosen = controller;
                    break;
                }
            }
            // When nothing is playing, a paused session is accepted only if its package
            // was seen playing earlier. This keeps apps that were paused but never played off the
            // card.
            if (chosen == null) {
                for (Object o : sessions) {
                    MediaController controller = (MediaController) o;
                    PlaybackState state = controller.getPlaybackState();
                    if ((state != null ? state.getState() : 0) == PlaybackState.STATE_PAUSED) {
                        String packageName = controller.getPackageName();
                        // seenPlaying is shared through PlayingHelper, so packages recorded there
                        // on earlier calls also qualify here.
                        if (seenPlaying.contains(packageName)) {
                            chosen = controller;
                            break;
                        }
                    }
                }
            }
            // Only a playing session adds its package to seenPlaying, so a later pause of that
            // same app can still be chosen by the second pass.
            if (chosen != null) {
                PlaybackState state = chosen.getPlaybackState();
                if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                    String packageName = chosen.getPackageName();
                    seenPlaying.add(packageName);
                }
            }
            if (chosen != null) {
                MediaMetadata metadata = chosen.getMetadata();
                // The title comes straight from metadata. The artist falls back from ARTIST to
                // ALBUM_ARTIST and becomes an empty string when both are missing.
                String title = metadata != null ? metadata.getString("android.media.metadata.TITLE") : null;
                String artist;
                if (metadata == null || (artist = metadata.getString("android.media.metadata.ARTIST")) == null) {
                    artist = metadata != null ? metadata.getString("android.media.metadata.ALBUM_ARTIST") : null;
                }
                PlaybackState loggedState = chosen.getPlaybackState();
                Log.i("NowPlaying", "đang phát: " + chosen.getPackageName() + " state=" + (loggedState != null ? Integer.valueOf(loggedState.getState()) : null));
                // A blank title is treated as missing and replaced by the app's label.
                if (title != null && StringsKt.isBlank(title)) {
                    title = null;
                }
                if (title == null) {
                    title = PlayingHelper.appLabel(this, chosen.getPackageName());
                }
                String artistText = artist == null ? "" : artist;
                String appLabel = PlayingHelper.appLabel(this, chosen.getPackageName());
                String packageName = chosen.getPackageName();
                PlaybackState state = chosen.getPlaybackState();
                // The playing flag is read again from the current playback state, so a session
                // chosen in the paused pass is stored with playing false.
                boolean playing = state != null && state.getState() == PlaybackState.STATE_PLAYING;
                Bitmap bitmap;
                // Artwork falls back from ALBUM_ART to ART and may stay null.
                if (metadata == null || (bitmap = metadata.getBitmap("android.media.metadata.ALBUM_ART")) == null) {
                    bitmap = metadata != null ? metadata.getBitmap("android.media.metadata.ART") : null;
                }
                info = new PlayingInfo(title, artistText, appLabel, packageName, playing, bitmap);
            } else {
                // Logs the session count and each session through PlayingFormatter, for the case
                // where none qualified.
                Log.i("NowPlaying", "không có phiên nào đáng hiện trong " + activeSessions.size() + " phiên: " + CollectionsKt.joinToString(sessions, ", ", "", "", -1, "...", PlayingFormatter.transform));
                info = null;
            }
        } else {
            Log.i("NowPlaying", "chưa có quyền đọc phiên phát");
            info = null;
        }
        // A session whose "title|packageName" equals lastNowPlayingKey is dropped here and handled
        // as if nothing were playing.
        if (info == null || Intrinsics.areEqual(info.title + "|" + info.packageName, this.lastNowPlayingKey)) {
            info = null;
        }
        this.nowPlaying = info;
        boolean changed;
        // Only title, artist, package and the playing flag are compared, so a change in artwork or
        // app label alone does not count. Going from a card to no card, or the reverse, does
        // count.
        if (info == null) {
            changed = previous != null;
        } else {
            changed = previous == null
                    || !Intrinsics.areEqual(info.title, previous.title)
                    || !Intrinsics.areEqual(info.artist, previous.artist)
                    || !Intrinsics.areEqual(info.packageName, previous.packageName)
                    || info.playing != previous.playing;
        }
        // Rebuilds only on the apps tab. On the IPTV tab the new value is stored and appears on
        // the next full rebuild.
        if (changed && this.appsTabSelected) {
            buildHomeList(this.newsItems, this.quickAccessApps);
        }
    }

    /**
     * Does nothing when the IPTV tab is already active. Otherwise it updates the tab views and the
     * adapter. updateBackgroundVisibility(false) then hides the background views and submits only
     * the header and the installed-apps section.
     */
    public final void selectIptvTab() {
        if (this.appsTabSelected) {
            this.appsTabSelected = false;
            TextView appsTabView = this.appsTab;
            if (appsTabView != null) {
                appsTabView.setSelected(false);
            }
            TextView iptvTabView = this.iptvTab;
            if (iptvTabView != null) {
                iptvTabView.setSelected(true);
            }
            HomeAdapter homeAdapter = this.homeAdapter;
            if (homeAdapter != null) {
                homeAdapter.setAppsTabSelected(false);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("parentListAdapter");
                throw null;
            }
            updateBackgroundVisibility(false);
        }
    }

    /**
     * Mirrors selectIptvTab. Here updateBackgroundVisibility(true) rebuilds the full home list.
     */
    public final void selectAppsTab() {
        if (this.appsTabSelected) {
            return;
        }
        this.appsTabSelected = true;
        TextView appsTabView = this.appsTab;
        if (appsTabView != null) {
            appsTabView.setSelected(true);
        }
        TextView iptvTabView = this.iptvTab;
        if (iptvTabView != null) {
            iptvTabView.setSelected(false);
        }
        HomeAdapter homeAdapter = this.homeAdapter;
        if (homeAdapter != null) {
            homeAdapter.setAppsTabSelected(true);
            updateBackgroundVisibility(true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("parentListAdapter");
            throw null;
        }
    }

    /**
     * An empty URL clears the image instead of starting a load. Otherwise Glide loads the URL
     * center-cropped into the background view, and BackgroundImageCallback receives the URL along
     * with the load outcome.
     */
    public final void loadBackground() {
        SettingsManager settingsManager = this.settingsManager;
        if (settingsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
            throw null;
        }
        String backgroundUrl = settingsManager.getBackgroundUrl();
        if (backgroundUrl.length() == 0) {
            ImageView imageView = this.backgroundImage;
            if (imageView != null) {
                imageView.setImageDrawable(null);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
                throw null;
            }
        }
        RequestBuilder request = Glide.with(this).load(backgroundUrl).centerCrop().listener(new BackgroundImageCallback(this, backgroundUrl));
        ImageView imageView = this.backgroundImage;
        if (imageView != null) {
            request.into(imageView);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
            throw null;
        }
    }

    /**
     * The background is shown only when visible is true and the "bg" flag is on. The glow and
     * scrim then copy the background's visibility. The list content depends on visible alone: with
     * visible true and the flag off, the background stays gone but the full list is still built.
     */
    public final void updateBackgroundVisibility(boolean visible) {
        boolean enabled = new FeatureFlags(this).get("bg");
        ImageView background = this.backgroundImage;
        if (background == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
            throw null;
        }
        background.setVisibility(visible && enabled ? View.VISIBLE : View.GONE);
        View glow = this.heroGlow;
        if (glow != null) {
            background = this.backgroundImage;
            if (background == null) {
                Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
                throw null;
            }
            glow.setVisibility(background.getVisibility());
            View scrim = this.heroScrim;
            if (scrim != null) {
                background = this.backgroundImage;
                if (background != null) {
                    scrim.setVisibility(background.getVisibility());
                    if (visible) {
                        buildHomeList(this.newsItems, this.quickAccessApps);
                        return;
                    }
                    // With visible false, the list holds only the header and every installed app,
                    // without the hero, quick-access, channel, news or store sections.
                    ArrayList items = new ArrayList();
                    items.add(ListItem.HeaderSection.INSTANCE);
                    items.add(new ListItem.AppsSection(this.installedApps));
                    HomeAdapter homeAdapter = this.homeAdapter;
                    if (homeAdapter != null) {
                        homeAdapter.submitItems(items);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("parentListAdapter");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("heroScrim");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("heroGlow");
        throw null;
    }

    /**
     * Builds the full section list in a fixed order: header, hero, quick access with inputs, IPTV,
     * then news and store when their flags are on. Nothing is cached. Each call reads the current
     * fields and submits a new list to the adapter.
     */
    public final void buildHomeList(List news, List apps) {
        ArrayList items = new ArrayList();
        items.add(ListItem.HeaderSection.INSTANCE);
        IptvRepository iptvRepository = this.iptvRepository;
        if (iptvRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("iptvRepository");
            throw null;
        }
        // The hero channel is the one whose stream URL matches the last played URL. channelIndex
        // is its position in iptvChannels, or -1 when there is no saved URL or that URL is no
        // longer listed.
        String lastChannelUrl = iptvRepository.settings.getLastChannelUrl();
        IptvChannel iptvChannel = null;
        if (lastChannelUrl != null) {
            for (Object o : (Iterable) this.iptvChannels) {
                if (Intrinsics.areEqual(((IptvChannel) o).getStreamUrl(), lastChannelUrl)) {
                    iptvChannel = (IptvChannel) o;
                    break;
                }
            }
        }
        int channelIndex = -1;
        if (iptvChannel != null) {
            int position = 0;
            for (IptvChannel channel : (List<IptvChannel>) this.iptvChannels) {
                if (Intrinsics.areEqual(channel.getStreamUrl(), iptvChannel.getStreamUrl())) {
                    channelIndex = position;
                    break;
                }
                position++;
            }
        }
        Lazy flags = this.featureFlagsLazy;
        // Weather and news reach the hero only when their flags are on; otherwise the hero gets
        // null for them.
        WeatherInfo weatherInfo = ((FeatureFlags) flags.getValue()).get("weather") ? this.weatherInfo : null;
        NewsItem newsItem;
        // The hero uses the first news item that has a non-empty image URL. If no item has one, it
        // uses the first item, or null when the list is empty. With items [no image, image,
        // image], the second one is used.
        if (((FeatureFlags) flags.getValue()).get("news")) {
            NewsItem withImage = null;
            for (Object o : (Iterable) news) {
                String imageUrl = ((NewsItem) o).getImageUrl();
                if (imageUrl != null && imageUrl.length() != 0) {
                    withImage = (NewsItem) o;
                    break;
                }
            }
            newsItem = withImage == null ? (NewsItem) CollectionsKt.firstOrNull(news) : withImage;
        } else {
            newsItem = null;
        }
        PlayingInfo playing = this.nowPlaying;
        items.add(new ListItem.HeroSection(iptvChannel, weatherInfo, newsItem, channelIndex, playing));
        // apps is copied, so later in-place changes to quickAccessApps cannot alter a list already
        // handed to the adapter.
        List appList = CollectionsKt.toList((Iterable) apps);
        List inputs;
        if (((FeatureFlags) flags.getValue()).get("inputs")) {
            PackageManager packageManager = this.getPackageManager();
            // Each available TV input becomes an InputItem with its logo. checkNotNull throws if a
            // logo resource does not load as a drawable.
            Iterable<TvInputs.Spec> specs = (Iterable) TvInputs.INSTANCE.available(packageManager);
            ArrayList inputItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(specs, 10));
            inputs = inputItems;
            for (TvInputs.Spec spec : specs) {
                String name = spec.getName();
                String packageName = spec.getPackageName();
                String className = spec.getClassName();
                String intentAction = spec.getIntentAction();
                String sourceId = spec.getSourceId();
                Drawable drawable = ContextCompat.getDrawable(this, spec.getLogoRes());
                Intrinsics.checkNotNull(drawable);
                inputItems.add(new InputItem(name, packageName, className, intentAction, sourceId, drawable));
            }
        } else {
            inputs = EmptyList.INSTANCE;
        }
        items.add(new ListItem.QuickAccessSection(appList, inputs));
        // The IPTV section is always present and carries the expand state along with the channels.
        items.add(new ListItem.IptvSection(this.iptvChannels, this.iptvExpanded));
        if (((FeatureFlags) flags.getValue()).get("news")) {
            items.add(new ListItem.NewsSection(news, this.newsExpanded));
        }
        if (((FeatureFlags) flags.getValue()).get("store")) {
            // The store section receives the set of installed package names, together with the
            // suggestions, the expand state and storeOffset.
            Iterable installed = (Iterable) this.installedApps;
            ArrayList installedPackages = new ArrayList(CollectionsKt.collectionSizeOrDefault(installed, 10));
            for (AppInfo app : (Iterable<AppInfo>) installed) {
                installedPackages.add(app.getPackageName());
            }
            Set packageSet = CollectionsKt.toSet(installedPackages);
            items.add(new ListItem.StoreSuggestSection(this.storeApps, this.storeExpanded, this.storeOffset, packageSet));
        }
        HomeAdapter homeAdapter = this.homeAdapter;
        if (homeAdapter != null) {
            homeAdapter.submitItems(items);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("parentListAdapter");
            throw null;
        }
    }

    /**
     * Outside selection mode, every key is dispatched normally. In selection mode each action runs
     * only on ACTION_DOWN, and the matching ACTION_UP of a consumed key is consumed too. A held
     * LEFT or RIGHT sends repeated ACTION_DOWN events, so the item moves one step per repeat.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (this.selectedApp == null && this.selectedChannel == null) {
            return super.dispatchKeyEvent(keyEvent);
        }
        boolean down = keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyEvent.getKeyCode()) {
            // DPAD up/down ends the selection but is still passed on, so focus keeps
            // moving.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (down) {
                    clearSelection();
                }
                return super.dispatchKeyEvent(keyEvent);
            // DPAD left/right moves the selected item and is consumed, so focus stays on
            // it.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (down) {
                    moveSelectedItem(this, -1);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (down) {
                    moveSelectedItem(this, 1);
                }
                return true;
            // DPAD center or Enter confirms the position by ending the selection, and is
            // consumed.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (down) {
                    clearSelection();
                }
                return true;
            default:
                return super.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * In selection mode, Back only ends the selection and shows the deselect toast.
     */
    @Override
    public final void onBackPressed() {
        if (this.selectedApp == null && this.selectedChannel == null) {
            // Back is checked against the default HOME activity.
            // When this app is the launcher, Back returns to the apps tab and never leaves the
            // activity.
            ResolveInfo homeInfo = getPackageManager().resolveActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"), PackageManager.MATCH_DEFAULT_ONLY);
            ActivityInfo activityInfo;
            String homePackage;
            if (homeInfo != null && (activityInfo = homeInfo.activityInfo) != null) {
                homePackage = activityInfo.packageName;
            } else {
                homePackage = null;
            }
            // When no default home activity resolves, homePackage is null and Back falls through
            // to the normal handling.
            if (Intrinsics.areEqual(homePackage, getPackageName())) {
                selectAppsTab();
                return;
            } else {
                super.onBackPressed();
                return;
            }
        }
        clearSelection();
    }

    /**
     * Setup order matters. Crash logging is installed first, views are looked up before they are
     * configured, and newsRepository must exist before the adapter is built, because its
     * newsImages is passed in. Failures in the safe-mode bookkeeping are swallowed so they cannot
     * stop the launch.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashLog.INSTANCE.install(this);
        try {
            SafeMode safeMode = SafeMode.INSTANCE;
            safeMode.noteLaunch(this);
            safeMode.scheduleHealthyMark(this);
            ErrorReporter.INSTANCE.reportSafeModeIfNeeded(this);
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
        setContentView(R.layout.activity_main);
        // Overscan is applied right after the layout is set and before any view is looked up.
        display.ScreenHelpers.applyOverscan(this);
        this.backgroundImage = (ImageView) findViewById(R.id.background);
        this.heroGlow = findViewById(R.id.hero_glow);
        this.heroScrim = findViewById(R.id.hero_scrim);
        this.homeList = (RecyclerView) findViewById(R.id.parent_list);
        // The ViewModel comes from the activity's store, so its LiveData survives configuration
        // changes.
        this.viewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(), getDefaultViewModelCreationExtras()).get(LaunchpadViewModel.class);
        this.newsRepository = new NewsRepository(this);
        this.settingsManager = new SettingsManager(this);
        this.iptvRepository = new IptvRepository(this);
        this.storeRepository = new StoreRepository(this);
        this.newsSources = new RssCodeFeeds(this, 26);
        RecyclerView homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        homeList.setLayoutManager(new HomeListLayoutManager(this, new MainActivityCallback(this, 6)));
        homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        // Keeps up to 10 off-screen section views ready, so they can be shown again without
        // rebinding.
        homeList.setItemViewCacheSize(10);
        NewsRepository repository = this.newsRepository;
        if (repository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("newsRepository");
            throw null;
        }

        // Every user action inside the sections comes back to this activity through the callback
        // objects passed here. Their order must match the order of HomeAdapter's constructor
        // parameters.
        HomeAdapter homeAdapter = new HomeAdapter(
                new MainActivityCallback(this, 13),
                new MainActivityCallback(this, 14),
                new MainActivityCallback(this, 15),
                new MainActivityAction(this, 8),
                new MainActivityAction(this, 9),
                new MainActivityAction(this, 10),
                new MainActivityCallback(this, 16),
                new MainDialogLauncher(this, 3),
                new MainDialogLauncher(this, 1),
                new MainActionHandler(this, 22),
                new MainActionHandler(this, 23),
                new MainActionHandler(this, 24),
                new MainActionHandler(this, 26),
                new MainActivityCallback(this, 4),
                new MainActionHandler(this, 27),
                new MainActionHandler(this, 29),
                new MainActivityAction(this, 0),
                new MainActivityCallback(this, 5),
                new MainActivityAction(this, 2),
                new MainActivityCallback(this, 7),
                new MainActivityCallback(this, 8),
                new MainActivityCallback(this, 9),
                repository.newsImages,
                new MainActivityCallback(this, 10),
                new MainActivityCallback(this, 12),
                new MainDialogLauncher(this, 2),
                new MainActivityAction(this, 3),
                new MainActivityAction(this, 4),
                new MainActivityAction(this, 5),
                new MainActivityAction(this, 6),
                new MainActivityAction(this, 7)
        );

        this.homeAdapter = homeAdapter;
        homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        homeList.setAdapter(homeAdapter);
        View contentSection = findViewById(R.id.content_section);
        homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        homeList.addOnScrollListener(new ScrimScrollListener(1, contentSection));
        homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        // Focus changes anywhere in the list's view tree are reported to FocusChangeListener with
        // this activity.
        homeList.getViewTreeObserver().addOnGlobalFocusChangeListener(new FocusChangeListener(this));
        homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        // Item animations are turned off, so each submitted list appears without animation.
        homeList.setItemAnimator(null);
        homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        homeList.setFocusable(true);
        homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        // Children take focus before the list itself.
        homeList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        // Posted so it runs after onCreate returns and the list has been attached.
        homeList.post(new MainActivityRunnable(this, 1));
        LaunchpadViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.apps.observe(this, new FunctionObserver(new MainActivityCallback(this, 2)));
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Weather is observed with a no-op callback. This keeps the LiveData active without any
        // reaction in this class.
        viewModel.weather.observe(this, new FunctionObserver(NoOpBooleanCallback.INSTANCE));
        viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.message.observe(this, new FunctionObserver(new MainActivityCallback(this, 3)));
        // The steps run in this order, each on its own. A failure is logged under the step's
        // label, and the next step still runs.
        runBootStep(this, "nền", new MainActionHandler(this, 13));
        runBootStep(this, "ngày giờ", new MainActionHandler(this, 14));
        runBootStep(this, "nút giọng nói", new MainActionHandler(this, 15));
        runBootStep(this, "thanh chuyển tab", new MainActionHandler(this, 16));
        runBootStep(this, "nút trạng thái", new MainActionHandler(this, 17));
        runBootStep(this, "thẻ nội dung", new MainActionHandler(this, 18));
        runBootStep(this, "tự làm mới", new MainActionHandler(this, 19));
        runBootStep(this, "tin tức", new MainActionHandler(this, 20));
        runBootStep(this, "kênh truyền hình", new MainActionHandler(this, 1));
        runBootStep(this, "gợi ý từ kho", new MainActionHandler(this, 2));
        runBootStep(this, "dọn cache", new MainActionHandler(this, 3));
        runBootStep(this, "theo dõi cài/gỡ app", new MainActionHandler(this, 5));
        runBootStep(this, "quyền bộ nhớ", new MainActionHandler(this, 6));
        runBootStep(this, "tự mở cổng vào", new MainActionHandler(this, 7));
        Object result;
        try {
            // Reading safe mode can fail. The failure is caught here and then treated as safe mode
            // being off.
            result = SafeMode.INSTANCE.active(this);
        } catch (Throwable t) {
            result = ResultKt.createFailure(t);
        }
        // Nếu không đọc được trạng thái an toàn thì coi như không bật.
        boolean safeModeActive = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
        // In safe mode only the report step runs, and the three steps below are skipped.
        if (safeModeActive) {
            Log.w("SafeMode", "bỏ qua việc phụ lúc khởi động");
            runBootStep(this, "báo chế độ an toàn", new MainActionHandler(this, 8));
        }
        if (!safeModeActive) {
            runBootStep(this, "tự thiết lập", new MainActionHandler(this, 9));
            runBootStep(this, "giữ trợ năng", new MainActionHandler(this, 10));
        }
        if (!safeModeActive) {
            runBootStep(this, "ngày lễ", new MainActionHandler(this, 12));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BroadcastReceiver receiver = this.notificationReceiver;
        if (receiver != null) {
            // Unregistering a receiver that is not registered throws, and that failure is
            // swallowed here.
            try {
                unregisterReceiver(receiver);
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
        }
        Handler clockHandler = this.clockHandler;
        if (clockHandler != null) {
            PeriodicRefreshRunnable task = this.clockTask;
            Intrinsics.checkNotNull(task);
            clockHandler.removeCallbacks(task);
        }
        // Setting both fields to null after cleanup leaves the activity with no clock or refresh
        // handler.
        this.clockHandler = null;
        this.clockTask = null;
        Handler refreshHandler = this.refreshHandler;
        if (refreshHandler != null) {
            // The refresh task and the daily check (TaskRunner kind 26) are both on this handler.
            refreshHandler.removeCallbacksAndMessages(null);
        }
        this.refreshHandler = null;
        this.refreshTask = null;
    }

    /**
     * Key repeats skip keyHandler, so holding a key counts as one press for it.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        int repeatCount;
        if (keyEvent != null) {
            repeatCount = keyEvent.getRepeatCount();
        } else {
            repeatCount = 0;
        }
        if (repeatCount == 0 && this.keyHandler.handleKey(keyCode)) {
            return true;
        }
        // BUTTON_A switches to the IPTV tab on its first press. Its repeats are consumed
        // too.
        if (keyCode != KeyEvent.KEYCODE_BUTTON_A) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        repeatCount = 0;
        if (keyEvent != null) {
            repeatCount = keyEvent.getRepeatCount();
        }
        // Only the first press of BUTTON_A switches tabs, but every event of that key is consumed.
        if (repeatCount == 0) {
            selectIptvTab();
        }
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectAppsTab();
        RecyclerView homeList = this.homeList;
        if (homeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
        LayoutManager layoutManager = homeList.getLayoutManager();
        LinearLayoutManager manager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        // Pressing Home again brings the list back to the top. The scroll also drops a pending
        // restored state, so it cannot override the scroll to position 0.
        if (manager != null) {
            // Cuộn danh sách về đầu.
            manager.scrollToPositionWithOffset(0, 0);
        }
        homeList = this.homeList;
        if (homeList != null) {
            // Posted so it runs after the scroll request has been queued on the list.
            homeList.post(new MainActivityRunnable(this, 0));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
            throw null;
        }
    }

    /**
     * Leaving the activity drops any selection without the toast that clearSelection shows.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.selectedApp = null;
        this.selectedChannel = null;
    }

    /**
     * The background is reloaded on each resume, so a changed URL in settings shows after
     * returning. Channels, store suggestions and the now-playing card refresh only on the apps
     * tab, and none of these loads is forced. LaunchFlags.markLaunched runs last, after those
     * loads start.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadBackground();
        updateBackgroundVisibility(this.appsTabSelected);
        if (this.appsTabSelected) {
            loadChannels(false);
            loadStoreApps(false);
            refreshNowPlaying();
            new MainActivityAction(this, 1).invoke();
        }
        LaunchFlags.markLaunched(this);
    }

    /**
     * Bỏ chọn mục đang chọn rồi hiện toast kèm tên mục đó.
     */
    public final void clearSelection() {
        AppInfo appInfo = this.selectedApp;
        String name;
        if (appInfo == null || (name = appInfo.getName()) == null) {
            IptvChannel iptvChannel = this.selectedChannel;
            if (iptvChannel == null) {
                return;
            }
            name = iptvChannel.getName();
        }
        this.selectedApp = null;
        this.selectedChannel = null;
        String message = getString(R.string.toast_deselected, name);
        ToastUtil.show(this, message, 1900L);
    }

    /**
     * Loads channels in ChannelsLoadCoroutine on the IO dispatcher, with force passed through.
     */
    public final void loadChannels(boolean force) {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ChannelsLoadCoroutine(null, this, force));
    }

}
