/*
 * Gathers the home screen's one-argument callbacks into one Function1 and picks the branch by
 * caseIndex. The branches cover dialing channels by number, installed-app and message updates,
 * store tiles, now-playing controls, switching tabs, binding the header, opening news and opening
 * TV inputs. Each branch casts its argument to the type it expects, reads or writes fields on the
 * shared MainActivity, and returns Unit, except case 6, which returns a Boolean. Cases 2 and 3
 * catch any Throwable and only log it. Several other branches throw at once if viewModel, a
 * repository or homeList is still unset.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.local.TvInputs;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.data.repository.LaunchFlags;
import com.alnotor.launchpadtv.data.repository.NewsRepository;
import com.alnotor.launchpadtv.data.repository.StoreRepository;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.domain.model.InputItem;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.domain.model.ListItem;
import com.alnotor.launchpadtv.domain.model.NewsItem;
import com.alnotor.launchpadtv.domain.model.RelatedArticle;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.List;

import actions.DeferredFocus;
import dialer.DialerController;
import lunar.NtpTime;
import news.NewsHelper;
import playback.PlayingHelper;
import player.PlayingInfo;
import playback.PlayingMode;
import toast.ToastUtil;
import kotlin.ResultKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Lambda;

/**
 * Extends Lambda with arity 1 so it can be passed wherever a Kotlin one-argument function is
 * expected. Because caseIndex is final, each instance serves one branch for its whole life.
 */
public final class MainActivityCallback extends Lambda implements Function1 {
    /**
     * Any value outside 0 to 15 falls to the default TV-input branch, which casts the argument to
     * InputItem and fails with a ClassCastException for other types.
     */
    public final int caseIndex;

    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {

        // caseIndex selects which of the activity's callbacks this instance handles

        switch (this.caseIndex) {
            // Receives the digits typed so far. Blank input hides an existing dialer and leaves it
            // in place. Other input creates the dialer on first use and shows the digits with the
            // matching channel's name.
            case 0: {
                String digits = (String) arg;
                boolean blank = StringsKt.isBlank(digits);
                MainActivity activity = this.activity;
                if (blank) {
                    DialerController dialer = activity.dialer;
                    if (dialer != null) {
                        dialer.hide();
                    }
                } else {
                    if (activity.dialer == null) {
                        activity.dialer = new DialerController(activity);
                    }

                    DialerController dialer = activity.dialer;
                    if (dialer != null) {
                        List channels = activity.iptvChannels;
                        // Channel numbers are 1-based, so "3" looks up index 2. Non-numeric text,
                        // 0 or a negative number leaves index null, which becomes -1, so getOrNull
                        // gives null and the name is empty. "99" with 10 channels also finds
                        // nothing.
                        Integer number = StringsKt.toIntOrNull(digits);
                        Integer index = null;
                        if (number != null) {
                            int value = number;
                            if (value >= 1) {
                                index = value - 1;
                            }
                        }

                        IptvChannel channel = (IptvChannel) CollectionsKt.getOrNull(channels, index != null ? index.intValue() : -1);
                        String name;
                        if (channel == null || (name = channel.getName()) == null) {
                            name = "";
                        }

                        dialer.dial(digits, name);
                    }
                }

                return Unit.INSTANCE;
            }
            // Receives a 0-based position. The dialer is hidden and set to null, so the next digit
            // typed creates a fresh one through case 0. An out-of-range position shows a toast
            // with position + 1; for example, position 41 shows 42.
            case 1: {
                int position = ((Number) arg).intValue();
                MainActivity activity = this.activity;
                DialerController dialer = activity.dialer;
                if (dialer != null) {
                    dialer.hide();
                }

                activity.dialer = null;
                if (position >= 0 && position < activity.iptvChannels.size()) {
                    activity.playChannel((IptvChannel) activity.iptvChannels.get(position), null);
                } else {
                    String message = activity.getString(R.string.channel_num_invalid, Integer.valueOf(position + 1));
                    ToastUtil.show(activity, message, 1900L);
                }

                return Unit.INSTANCE;
            }
            // Receives the installed app list. It is stored before the quick-access apps are
            // loaded from the settings.
            case 2: {
                Unit unit = Unit.INSTANCE;
                List apps = (List) arg;
                MainActivity activity = this.activity;
                Object result;
                try {
                    // A null list throws here, before any field changes. The catch below then logs
                    // it and leaves everything as it was.
                    Intrinsics.checkNotNull(apps);
                    activity.installedApps = apps;
                    SettingsManager manager = activity.settingsManager;
                    // An unset settingsManager throws after installedApps has already been
                    // replaced. The catch logs it and the home list is not rebuilt.
                    if (manager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
                        throw null;
                    }
                    activity.loadAppInfos(manager.getQuickAccessApps());
                    // The home list is rebuilt here whenever news has already arrived, which also
                    // clears a pending refresh.
                    if (!((Collection) activity.newsItems).isEmpty()) {
                        activity.needsRefresh = false;
                        activity.buildHomeList(activity.newsItems, activity.quickAccessApps);
                    }

                    // The background visibility is only touched while the apps tab is not
                    // selected.
                    if (!activity.appsTabSelected) {
                        activity.updateBackgroundVisibility(false);
                    }

                    result = unit;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }

                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    Log.w("HomeBoot", "d\u1ef1ng l\u1ea1i danh s\u00e1ch app h\u1ecfng", error);
                }

                return unit;
            }
            // Receives a string resource id, or null, which does nothing. After the toast, the
            // view model's message is set back to null, so the value no longer holds this id. A
            // bad id or an unset viewModel is caught and logged.
            case 3: {
                Number messageId = (Integer) arg;
                Unit unit = Unit.INSTANCE;
                if (messageId != null) {
                    MainActivity activity = this.activity;
                    int resId = messageId.intValue();
                    Object result;
                    try {
                        String message = activity.getString(resId);
                        ToastUtil.show(activity, message, 1900L);
                        LaunchpadViewModel viewModel = activity.viewModel;
                        if (viewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        viewModel.mutableMessage.setValue(null);
                        result = unit;
                    } catch (Throwable e) {
                        result = ResultKt.createFailure(e);
                    }

                    Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                    if (error != null) {
                        Log.w("HomeBoot", "b\u00e1o l\u1ed7i h\u1ecfng", error);
                    }
                }

                return unit;
            }
            // Receives a store entry. If installedApps holds the same package name, the app is
            // launched. Otherwise an install coroutine is started.
            case 4: {
                StoreAppDto app = (StoreAppDto) arg;
                MainActivity activity = this.activity;
                Iterable installed = (Iterable) activity.installedApps;
                boolean isInstalled = false;
                // Works like any(): an empty installed list skips the loop and counts as not
                // installed, so the install path runs.
                if (!(installed instanceof Collection) || !((Collection) installed).isEmpty()) {
                    for (Object info : installed) {
                        if (Intrinsics.areEqual(((AppInfo) info).getPackageName(), app.getPackageName())) {
                            isInstalled = true;
                            break;
                        }
                    }
                }

                if (isInstalled) {
                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = app.getPackageName();
                    try {
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                        // A package without a launch intent is neither started nor saved as a
                        // recent app. Exceptions from the lookup, the start or the save are
                        // swallowed without a message.
                        if (launchIntent != null) {
                            activity.startActivity(launchIntent);
                            new SettingsManager(activity).saveRecentApp(packageName);
                        }
                    } catch (Exception e) {
                        // a failed launch is ignored
                    }
                } else {
                    StoreRepository repository = activity.storeRepository;
                    if (repository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("storeRepository");
                        throw null;
                    }
                    // The install coroutine runs in the activity's lifecycle scope, so it is
                    // cancelled when the activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StoreInstallCoroutine(activity, repository, app, null));
                }

                return Unit.INSTANCE;
            }
            // Plays the chosen channel directly, passing null as the second argument just as case
            // 1 does.
            case 5: {
                IptvChannel channel = (IptvChannel) arg;
                this.activity.playChannel(channel, null);
                return Unit.INSTANCE;
            }
            // Answers whether the adapter position holds the header or the hero section. It
            // returns false for any other item, for a position outside the list, and when the
            // list's adapter is not a HomeAdapter. It throws if homeList is still null.
            case 6: {
                boolean isHeader = false;
                int position = ((Number) arg).intValue();
                RecyclerView recyclerView = this.activity.homeList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parentListRecyclerView");
                    throw null;
                }
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                HomeAdapter homeAdapter = null;
                if (adapter instanceof HomeAdapter) {
                    homeAdapter = (HomeAdapter) adapter;
                }

                if (homeAdapter != null) {
                    List items = homeAdapter.items;
                    ListItem item = (ListItem) CollectionsKt.getOrNull(items, position);
                    if (item instanceof ListItem.HeaderSection || item instanceof ListItem.HeroSection) {
                        isHeader = true;
                    }
                }

                return isHeader;
            }
            // Sends play/pause to the playing app, and a toast names the title if sendAction
            // reports failure. Either way, MainActivityRunnable kind 3 reads now playing again
            // twice, 250 ms and 1000 ms later, so a state change that arrives after the first read
            // is still picked up by the second.
            case 7: {
                PlayingInfo playing = (PlayingInfo) arg;
                MainActivity activity = this.activity;
                String packageName = playing.packageName;
                if (!PlayingHelper.sendAction(activity, packageName, PlayingMode.PLAY_PAUSE)) {
                    String message = activity.getString(R.string.now_playing_control_failed, playing.title);
                    ToastUtil.show(activity, message, 1900L);
                }

                for (Number delay : CollectionsKt.listOf(new Long[]{250L, 1000L})) {
                    long delayMillis = delay.longValue();
                    activity.getWindow().getDecorView().postDelayed(new MainActivityRunnable(activity, 3), delayMillis);
                }

                return Unit.INSTANCE;
            }
            // Reports the playing app's package to the view model as missing. Case 15 does the
            // same for an app tile.
            case 8: {
                PlayingInfo playing = (PlayingInfo) arg;
                LaunchpadViewModel viewModel = this.activity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.notifyPackageMissing(playing.packageName);

                return Unit.INSTANCE;
            }
            // Stops the playing app and removes its card at once. The result of sendAction is
            // ignored, so the card goes even if the stop was not delivered.
            case 9: {
                PlayingInfo playing = (PlayingInfo) arg;
                MainActivity activity = this.activity;
                String packageName = playing.packageName;
                PlayingHelper.sendAction(activity, packageName, PlayingMode.STOP);
                // The dismissed key combines title and package, e.g. "Song|pkg", so only this exact
                // item stays hidden after the rebuild.
                activity.lastNowPlayingKey = playing.title + "|" + packageName;
                activity.nowPlaying = null;
                activity.buildHomeList(activity.newsItems, activity.quickAccessApps);
                return Unit.INSTANCE;
            }
            // True selects the apps tab and also calls LaunchFlags.start, as the daily job does.
            // False only selects the IPTV tab.
            case 10: {
                boolean appsSelected = (Boolean) arg;
                MainActivity activity = this.activity;
                if (appsSelected) {
                    activity.selectAppsTab();
                    LaunchFlags.start(activity);
                } else {
                    activity.selectIptvTab();
                }

                return Unit.INSTANCE;
            }
            // The NTP sync's completion callback. Its argument is ignored, and runOnUiThread runs
            // the clock redraw at once on the UI thread or posts it there from any other thread.
            case 11: {
                MainActivity activity = this.activity;
                activity.runOnUiThread(new MainActivityRunnable(activity, 4));
                return Unit.INSTANCE;
            }
            // Runs when the header row is bound. It copies the holder's views into activity
            // fields, so later code such as the clock and focus runnables reaches the current
            // header. It then fills the status icons, sets up the voice button and clock, starts
            // an NTP sync and marks the tab that matches appsTabSelected.
            case 12: {
                HeaderHolder holder = (HeaderHolder) arg;
                MainActivity activity = this.activity;
                activity.voiceButton = holder.voiceButton;
                activity.dateText = holder.date;
                activity.timeText = holder.time;
                TextView appsTab = holder.appsTab;
                activity.appsTab = appsTab;
                TextView iptvTab = activity.iptvTab = holder.iptvTab;
                activity.wifiIcon = holder.wifiIcon;
                activity.bluetoothIcon = holder.bluetoothIcon;
                activity.ethernetIcon = holder.ethernetIcon;
                StatusIcons.fill(activity, activity.wifiIcon, activity.bluetoothIcon, activity.ethernetIcon);
                MainActivity.setupVoiceButton(activity);
                MainActivity.updateClock(activity);
                // The NTP sync calls back into case 11, which moves the work onto the UI
                // thread.
                NtpTime.syncNtp(activity, new MainActivityCallback(activity, 11));
                appsTab.setSelected(activity.appsTabSelected);
                iptvTab.setSelected(!activity.appsTabSelected);

                // The flag limits the deferred focus request to one time. Later rebinds of the
                // header skip it while pendingRefresh stays true.
                if (activity.appsTabSelected && !activity.pendingRefresh) {
                    activity.pendingRefresh = true;
                    appsTab.post(new DeferredFocus(activity, 17, appsTab));
                }

                return Unit.INSTANCE;
            }
            // Opens a news item together with the full news list and the repository. It throws if
            // newsRepository is unset.
            case 13: {
                NewsItem newsItem = (NewsItem) arg;
                MainActivity activity = this.activity;
                List allNews = activity.newsItems;
                NewsRepository repository = activity.newsRepository;
                if (repository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("newsRepository");
                    throw null;
                }
                NewsHelper.openNews(activity, newsItem, allNews, repository);

                return Unit.INSTANCE;
            }
            case 14: {
                RelatedArticle article = (RelatedArticle) arg;
                MainActivity activity = this.activity;
                List allNews = activity.newsItems;
                NewsRepository repository = activity.newsRepository;
                if (repository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("newsRepository");
                    throw null;
                }
                // A related article becomes a NewsItem with its title, link, date and source, an
                // empty second field, a null fifth field and no related items. It then opens the
                // same way as in case 13.
                NewsItem newsItem = new NewsItem(article.getTitle(), "", article.getLink(), article.getPubDate(), null, article.getSource(), CollectionsKt.emptyList());
                NewsHelper.openNews(activity, newsItem, allNews, repository);

                return Unit.INSTANCE;
            }
            case 15: {
                AppInfo appInfo = (AppInfo) arg;
                LaunchpadViewModel viewModel = this.activity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.notifyPackageMissing(appInfo.getPackageName());

                return Unit.INSTANCE;
            }
            // Opens a TV input by its name. An unknown name makes checkNotNull throw a
            // NullPointerException, and that or a failed startActivity lands in the catch. The
            // catch shows the toast asking to open the input manually instead of the success
            // toast.
            default: {
                InputItem inputItem = (InputItem) arg;

                MainActivity activity = this.activity;

                try {
                    TvInputs inputs = TvInputs.INSTANCE;
                    TvInputs.Spec spec = inputs.byName(inputItem.getName());
                    Intrinsics.checkNotNull(spec);
                    activity.startActivity(inputs.intent(spec));
                    String message = activity.getString(R.string.input_opened, inputItem.getName());
                    ToastUtil.show(activity, message, 1900L);
                } catch (Exception e) {
                    String message = activity.getString(R.string.input_open_manually, inputItem.getName());
                    ToastUtil.show(activity, message, 1900L);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
