/*
 * Fills the home screen's vertical list of sections: header, news, quick access, apps grid, IPTV
 * channels, hero and store suggestions. getItemViewType maps each ListItem subtype to a view-type
 * number, onCreateViewHolder inflates the matching layout and holder for that number, and
 * onBindViewHolder fills the holder from the item. The function fields are callbacks handed in at
 * construction; the bind code passes them, or listener objects that capture this adapter, to
 * nested adapters and views, so user actions leave through them. New data enters through
 * submitItems, which sorts the sections, diffs them against the previous list and then restores
 * focus through the RecyclerView reference kept by the attach and detach callbacks. Two static
 * per-package caches, install time and system flag, back the apps grid's sort and system filter.
 */
package app.home;

import ordering.SectionComparator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import input.ViewInput;

import anim.StartBarsAnimation;

import kotlin.text.StringsKt;


import playback.PlayPauseKeyListener;

import core.AnimationReset;
import core.FocusRestorer;
import androidx.core.content.res.ResourcesCompat;

import androidx.core.content.ContextCompat;

import kotlin.collections.EmptyList;
import kotlin.collections.IndexedValue;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.NoWhenBranchMatchedException;

import views.ViewUtils;

import news.NewsImageLoader;

import app.util.ViewFactory;

import lunar.Upcoming;

import lunar.LunarCalendar;
import lunar.LunarDate;
import lunar.NtpTime;

import player.PlayingInfo;

import display.ChannelNames;
import display.CornerOutline;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.data.repository.RssFeedParser;
import com.alnotor.launchpadtv.data.repository.SortComparator;
import com.alnotor.launchpadtv.data.repository.SortKeyFunction;
import com.alnotor.launchpadtv.data.repository.WeatherCodes;
import com.alnotor.launchpadtv.data.repository.DailyForecast;
import com.alnotor.launchpadtv.data.repository.WeatherInfo;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.domain.model.InputItem;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.domain.model.ListItem;
import com.alnotor.launchpadtv.domain.model.NewsItem;
import com.alnotor.launchpadtv.domain.model.NewsItemKt;
import com.alnotor.launchpadtv.ui.ext.TempTrendView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import android.util.TypedValue;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A single adapter serves every section type. Holders are recycled between binds, so each bind
 * branch resets the visibility, text and listeners it owns instead of relying on the holder's
 * previous state.
 */
public final class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Index of the selected IPTV channel tab. Positions 0, 1 and 2 match the all, favorites and
     * recent tab views in bindIptvSection, where the tab whose position equals this value is
     * marked selected. getTabKey turns 1 and 2 into filter keys and any other value into null.
     */
    public int tabMode;
    /**
     * Set in onAttachedToRecyclerView and cleared to null in onDetachedFromRecyclerView.
     * submitItems reads it to find the focused view and to post the focus restore, and it skips
     * both steps while this is null.
     */
    public RecyclerView recyclerView;
    /**
     * The sections currently shown, in display order. It starts as the shared empty list, so
     * getItemCount is 0 until submitItems runs. It is replaced as a whole and never changed in
     * place here, which keeps the old list intact for the diff in submitItems.
     */
    public List items;
    public final Function1 onNewsClick;
    public final Function1 onRelatedArticleClick;
    public final Function1 onAppClick;
    public final Function0 onQuickAccessEdit;
    public final Function0 onNewsReload;
    public final Function0 onCacheClean;
    public final Function1 onInputClick;
    public final Function2 onChannelPlay;
    public final Function2 onChannelMenu;
    public final Function0 onChannelsRefresh;
    public final Function0 onChannelsReload;
    public final Function0 onChannelListOpen;
    public final Function0 onNewsRefresh;
    public final Function1 onStoreAppClick;
    public final Function0 onStoreOpen;
    public final Function0 onStoreRefresh;
    public final Function0 onGetInstalled;
    public final Function1 onChannelClick;
    public final Function0 onWeatherLocationClick;
    public final Function1 onNowPlayingToggle;
    public final Function1 onNowPlayingOpen;
    public final Function1 onNowPlayingDismiss;
    public final Function1 onTabSelect;
    public final Function1 onBindHeader;
    public final Function2 onAppMenu;
    public final Function0 onStorePickerOpen;
    public final Function0 onSearchClick;
    public final Function0 onReloadAll;
    public final Function0 onCalendarClick;
    public final Function0 onSettingsClick;
    /**
     * Starts true. On rebind, the header's apps tab shows as selected while this is true, and the
     * IPTV tab while it is false.
     */
    public boolean appsTabSelected;
    /**
     * Number of shimmer placeholder cards put in the news row while the news list is empty and the
     * section is not in its empty state. It is fixed at 6 by the constructor.
     */
    public final int newsPlaceholderCount;

    /**
     * Stores each callback in the field of the same name. The item list begins empty and the apps
     * tab begins selected. Nothing is bound until submitItems supplies sections.
     */
    public HomeAdapter(MainActivityCallback onNewsClick, MainActivityCallback onRelatedArticleClick, MainActivityCallback onAppClick,
            MainActivityAction onQuickAccessEdit, MainActivityAction onNewsReload, MainActivityAction onCacheClean,
            MainActivityCallback onInputClick, MainDialogLauncher onChannelPlay, MainDialogLauncher onChannelMenu,
            MainActionHandler onChannelsRefresh, MainActionHandler onChannelsReload, MainActionHandler onChannelListOpen,
            MainActionHandler onNewsRefresh, MainActivityCallback onStoreAppClick, MainActionHandler onStoreOpen,
            MainActionHandler onStoreRefresh, MainActivityAction onGetInstalled, MainActivityCallback onChannelClick,
            MainActivityAction onWeatherLocationClick, MainActivityCallback onNowPlayingToggle, MainActivityCallback onNowPlayingOpen,
            MainActivityCallback onNowPlayingDismiss, NewsImageLoader newsImages, MainActivityCallback onTabSelect,
            MainActivityCallback onBindHeader, MainDialogLauncher onAppMenu, MainActivityAction onStorePickerOpen,
            MainActivityAction onSearchClick, MainActivityAction onReloadAll,
            MainActivityAction onCalendarClick, MainActivityAction onSettingsClick) {
        List emptyList = EmptyList.INSTANCE;
        this.items = emptyList;
        this.onNewsClick = onNewsClick;
        this.onRelatedArticleClick = onRelatedArticleClick;
        this.onAppClick = onAppClick;
        this.onQuickAccessEdit = onQuickAccessEdit;
        this.onNewsReload = onNewsReload;
        this.onCacheClean = onCacheClean;
        this.onInputClick = onInputClick;
        this.onChannelPlay = onChannelPlay;
        this.onChannelMenu = onChannelMenu;
        this.onChannelsRefresh = onChannelsRefresh;
        this.onChannelsReload = onChannelsReload;
        this.onChannelListOpen = onChannelListOpen;
        this.onNewsRefresh = onNewsRefresh;
        this.onStoreAppClick = onStoreAppClick;
        this.onStoreOpen = onStoreOpen;
        this.onStoreRefresh = onStoreRefresh;
        this.onGetInstalled = onGetInstalled;
        this.onChannelClick = onChannelClick;
        this.onWeatherLocationClick = onWeatherLocationClick;
        this.onNowPlayingToggle = onNowPlayingToggle;
        this.onNowPlayingOpen = onNowPlayingOpen;
        this.onNowPlayingDismiss = onNowPlayingDismiss;
        this.onTabSelect = onTabSelect;
        this.onBindHeader = onBindHeader;
        this.onAppMenu = onAppMenu;
        this.onStorePickerOpen = onStorePickerOpen;
        this.onSearchClick = onSearchClick;
        this.onReloadAll = onReloadAll;
        this.onCalendarClick = onCalendarClick;
        this.onSettingsClick = onSettingsClick;
        this.appsTabSelected = true;
        this.newsPlaceholderCount = 6;
    }

    // Cached per package to avoid repeated PackageManager lookups.
    public static long getFirstInstallTime(PackageManager packageManager, String packageName) {
        // The map is static, so every adapter instance shares it. It is keyed by package name and
        // filled lazily on the first request for a package.
        LinkedHashMap cache = AppInfoCache.firstInstallTimes;
        Object cached = cache.get(packageName);
        if (cached == null) {
            // A lookup that throws, for example for a package that is not installed, leaves 0.
            // That 0 is cached like any other value, so the failing lookup is not repeated on
            // later calls for the same name.
            long installTime = 0L;
            try {
                installTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime;
            } catch (Exception unused) {
            }
            cached = installTime;
            cache.put(packageName, cached);
        }
        // The cached value is a boxed Long, read back through Number so the unboxing is explicit.
        return ((Number) cached).longValue();
    }

    public static boolean isSystemApp(PackageManager packageManager, String packageName) {
        // Static, shared per package name like the install-time cache, and filled only on the
        // first request for each name.
        LinkedHashMap cache = AppInfoCache.systemAppFlags;
        Object cached = cache.get(packageName);
        if (cached == null) {
            boolean system = false;
            try {
                // The package counts as a system app when the FLAG_SYSTEM bit is set in its
                // application flags. If the lookup throws, false is stored and cached, so the
                // package is treated as a non-system app from then on.
                if ((packageManager.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    system = true;
                }
            } catch (Exception unused) {
            }
            cached = system;
            cache.put(packageName, cached);
        }
        // The cached value is a boxed Boolean stored by the branch above, or by an earlier call.
        return (Boolean) cached;
    }

    /**
     * Applies app tab `tab` to the apps grid: 0 shows all apps in the given order, 1 sorts them, 2
     * keeps only system apps, 3 keeps only packages in quickAccess. The store tile
     * storeTile is always appended last, even when the filtered list is empty.
     */
    public static final void applyAppFilter(int tab, PackageManager packageManager, AppInfo storeTile, LinkedHashMap recentRank,
            List apps, Set quickAccess, AppGridAdapter appGridAdapter, CategoryViewHolder categoryViewHolder, HomeAdapter homeAdapter) {
        Iterable labels = categoryViewHolder.labels;
        int index = 0;
        // Highlights only the label whose position equals tab. Any other value of tab deselects every
        // label.
        for (Object label : labels) {
            int nextIndex = index + 1;
            // index can only go negative if more labels than Integer.MAX_VALUE were counted and
            // the int overflowed. throwIndexOverflow throws in that case, so the following throw
            // null is never reached.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TextView textView = (TextView) label;
            textView.setSelected(index == tab);
            index = nextIndex;
        }

        if (tab == 1) {
            // Tabs 1 and 2 need a package manager, because they read the caches. Tabs 0 and 3
            // never touch it, so a null package manager fails fast here only when one of those two
            // tabs is chosen.
            Intrinsics.checkNotNull(packageManager);
            Iterable appsToSort = (Iterable) apps;
            // Fill both caches before sorting.
            for (AppInfo app : (Iterable<AppInfo>) appsToSort) {
                // These calls are made only for their side effect of caching. Their return values
                // are discarded, and the comparator can then read cached values for every app
                // during the sort.
                getFirstInstallTime(packageManager, app.getPackageName());
                isSystemApp(packageManager, app.getPackageName());
            }
            // recentRank maps package name to its position in the recent apps list. The
            // comparator reads it together with the caches filled above.
            SortKeyFunction keyFunction = new SortKeyFunction(2, recentRank);
            // sortedWith returns a new list, so the apps list held by the AppsSection item is not
            // reordered.
            apps = CollectionsKt.sortedWith(appsToSort, new SortComparator(keyFunction, homeAdapter, packageManager, 1));
        } else if (tab == 2) {
            // Filtering keeps the incoming order. Every package name goes through the system-flag
            // cache, so a second press of this tab costs no PackageManager lookups.
            ArrayList systemApps = new ArrayList<>();
            for (Object candidate : (Iterable) apps) {
                AppInfo app = (AppInfo) candidate;
                Intrinsics.checkNotNull(packageManager);
                String packageName = app.getPackageName();
                if (isSystemApp(packageManager, packageName)) {
                    systemApps.add(candidate);
                }
            }
            apps = systemApps;
        } else if (tab == 3) {
            ArrayList quickAccessApps = new ArrayList<>();
            for (Object candidate : (Iterable) apps) {
                // quickAccess holds package names, so an app is matched on its package name alone.
                // For example, 3 matches among 20 apps leave 3 apps, still in their original
                // relative order.
                if (quickAccess.contains(((AppInfo) candidate).getPackageName())) {
                    quickAccessApps.add(candidate);
                }
            }
            apps = quickAccessApps;
        }
        // plus builds a new list with the store tile at the end. If 3 apps pass the filter, the
        // grid gets 4 entries and the last one is the tile. With no matches, the grid holds the
        // tile alone. notifyDataSetChanged then rebinds the whole grid.
        appGridAdapter.apps = CollectionsKt.plus((Collection) apps, storeTile);
        appGridAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses the adapter already set on the RecyclerView when it is a QuickAccessAdapter. Repeated
     * binds of a recycled holder therefore keep the same adapter and layout manager, and only the
     * first bind creates, configures and attaches them. The caller feeds data through the returned
     * adapter's update method.
     */
    public static final QuickAccessAdapter setupQuickAccessList(HomeAdapter homeAdapter, RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        QuickAccessAdapter quickAccessAdapter = adapter instanceof QuickAccessAdapter ? (QuickAccessAdapter) adapter : null;
        if (quickAccessAdapter == null) {
            quickAccessAdapter = new QuickAccessAdapter(homeAdapter.onAppClick, new HomeAction(homeAdapter, 3),
                    homeAdapter.onQuickAccessEdit, homeAdapter.onInputClick);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(quickAccessAdapter);
            // The list itself does not take focus. FOCUS_AFTER_DESCENDANTS lets its children take
            // focus first, and the list gets focus only when no child wants it.
            recyclerView.setFocusable(false);
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        return quickAccessAdapter;
    }

    /**
     * Stops and resets per-child animations in the given row, such as the now-playing bars.
     */
    public static void clearLayoutAnimations(LinearLayout linearLayout) {
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = linearLayout.getChildAt(i);
            // The animator, if any, is stored on each child under the rootLayout id key. A tag
            // that is absent or is not an ObjectAnimator is not cancelled, but the tag is still
            // cleared on the next line.
            Object tag = childAt.getTag(R.id.rootLayout);
            Animator animator = tag instanceof ObjectAnimator ? (ObjectAnimator) tag : null;
            if (animator != null) {
                animator.cancel();
            }
            childAt.setTag(R.id.rootLayout, null);
            // The reset is posted to the child's message queue, so it runs after the current bind
            // pass instead of inside it.
            childAt.post(new AnimationReset(childAt, 14, linearLayout));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // These numbers must match the branches in onCreateViewHolder: 0 header, 2 news, 3 quick
        // access, 5 apps, 6 IPTV, 7 hero, 8 store suggestions. Types 1 and 4 are never returned. A
        // ListItem subtype not listed here throws NoWhenBranchMatchedException instead of falling
        // back to some other layout.
        ListItem listItem = (ListItem) this.items.get(position);
        if (listItem instanceof ListItem.HeaderSection) {
            return 0;
        }
        if (listItem instanceof ListItem.NewsSection) {
            return 2;
        }
        if (listItem instanceof ListItem.QuickAccessSection) {
            return 3;
        }
        if (listItem instanceof ListItem.AppsSection) {
            return 5;
        }
        if (listItem instanceof ListItem.IptvSection) {
            return 6;
        }
        if (listItem instanceof ListItem.HeroSection) {
            return 7;
        }
        if (listItem instanceof ListItem.StoreSuggestSection) {
            return 8;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Throws at once if the framework passes null. The reference stored below is what
        // submitItems uses for focus handling.
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts holder to the class that onCreateViewHolder made for this item's view
        // type. If the two type mappings ever disagree, the failure shows up here as a
        // ClassCastException.
        ListItem listItem = (ListItem) this.items.get(position);
        if (listItem instanceof ListItem.HeaderSection) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            TextView appsTab = headerHolder.appsTab;
            // Exactly one of the two tabs shows as selected, set by appsTabSelected.
            appsTab.setSelected(this.appsTabSelected);
            TextView iptvTab = headerHolder.iptvTab;
            iptvTab.setSelected(!this.appsTabSelected);
            View voiceButton = headerHolder.voiceButton;
            // On every bind the voice button, wifi icon and bluetooth icon are hidden and the
            // ethernet icon is shown. The voice button is still made focusable and clickable
            // further down.
            ViewUtils.setVisible(voiceButton, false);
            ViewUtils.setVisible(headerHolder.wifiIcon, false);
            ViewUtils.setVisible(headerHolder.bluetoothIcon, false);
            ViewUtils.setVisible(headerHolder.ethernetIcon, true);
            View searchButton = headerHolder.searchButton;
            ViewUtils.makeFocusable(searchButton);
            // MenuActionClickListener pairs this adapter with an integer action code. Each code
            // from 0 to 14 appears at exactly one call site in this file.
            searchButton.setOnClickListener(new MenuActionClickListener(this, 12));
            appsTab.setOnClickListener(new MenuActionClickListener(this, 13));
            iptvTab.setOnClickListener(new MenuActionClickListener(this, 14));
            voiceButton.setFocusable(true);
            voiceButton.setClickable(true);
            appsTab.setFocusable(true);
            iptvTab.setFocusable(true);
            appsTab.setClickable(true);
            iptvTab.setClickable(true);
            Function1 onBindHeader = this.onBindHeader;
            // The header callback runs last, so anything it sets on the holder wins over the
            // defaults applied above. A null callback is simply skipped.
            if (onBindHeader != null) {
                onBindHeader.invoke(headerHolder);
            }
        } else if (listItem instanceof ListItem.NewsSection) {
            NewsSectionHolder newsSectionHolder = (NewsSectionHolder) holder;
            ListItem.NewsSection newsSection = (ListItem.NewsSection) listItem;
            List<NewsItem> newsItems = newsSection.getNewsItems();
            boolean failed = newsSection.getFailed();
            View newsView = newsSectionHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(newsView, "itemView");
            RecyclerView recyclerView = newsSectionHolder.recyclerView;
            // updateEmptyState hides the recycler and shows the empty state when the news load
            // failed or no server is configured. In that case only the header and footer are
            // wired, with codes 7 and 9. The recycler's adapter is left as it was.
            boolean showEmpty = updateEmptyState(newsView, recyclerView, failed);
            View footerView = newsSectionHolder.footerView;
            View headerView = newsSectionHolder.headerView;
            if (showEmpty) {
                headerView.setOnClickListener(new MenuActionClickListener(this, 7));
                footerView.setOnClickListener(new MenuActionClickListener(this, 9));
            } else {
                // The layout manager is set only on the first bind of this holder. Later binds
                // keep it, because RecyclerView holders are reused.
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(newsView.getContext(), RecyclerView.HORIZONTAL, false));
                }
                // An empty list while the section is not in its empty state is shown as loading.
                // The shimmer adapter is created only when a different adapter, or none, is
                // attached, so repeated binds during loading keep the same placeholder adapter.
                if (newsItems.isEmpty()) {
                    if (!(recyclerView.getAdapter() instanceof ShimmerAdapter)) {
                        int placeholderCount = this.newsPlaceholderCount;
                        recyclerView.setAdapter(new ShimmerAdapter(placeholderCount));
                    }
                } else {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    NewsFeedAdapter newsFeedAdapter = adapter instanceof NewsFeedAdapter ? (NewsFeedAdapter) adapter : null;
                    // An existing feed adapter only receives the new items. The row keeps its
                    // adapter instance across rebinds, and the shimmer adapter is replaced once
                    // real items arrive.
                    if (newsFeedAdapter != null) {
                        newsFeedAdapter.setItems(newsItems);
                    } else {
                        NewsFeedAdapter createdAdapter = new NewsFeedAdapter(this.onNewsClick, this.onRelatedArticleClick);
                        createdAdapter.setItems(newsItems);
                        recyclerView.setAdapter(createdAdapter);
                    }
                }
                // The row itself does not take focus. Its cards get focus first through
                // FOCUS_AFTER_DESCENDANTS.
                recyclerView.setFocusable(false);
                recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                headerView.setOnClickListener(new MenuActionClickListener(this, 10));
                ViewUtils.makeFocusable(headerView);
                footerView.setOnClickListener(new MenuActionClickListener(this, 11));
                ViewUtils.makeFocusable(footerView);
                List headerAndFooter = ArraysKt.asList(new View[]{headerView, footerView});
                // The chain is built over the header and the footer, in that order. The footer
                // uses it directly as its key listener. The header's listener wraps it, together
                // with this adapter and the holder, so header key handling can also reach the news
                // row.
                FocusChain focusChain = new FocusChain(0, headerAndFooter);
                footerView.setOnKeyListener(focusChain);
                headerView.setOnKeyListener(new NewsFocusListener(focusChain, this, newsSectionHolder));
            }
        } else if (listItem instanceof ListItem.QuickAccessSection) {
            // Each quick-access row is fed only one kind of entry, so the unused kind is passed as
            // this empty list.
            List emptyList = EmptyList.INSTANCE;
            QuickAccessHolder quickAccessHolder = (QuickAccessHolder) holder;
            ListItem.QuickAccessSection quickAccessSection = (ListItem.QuickAccessSection) listItem;
            List<AppInfo> apps = quickAccessSection.getApps();
            List<InputItem> inputs = quickAccessSection.getInputs();
            String title = quickAccessHolder.itemView.getContext().getString(R.string.quick_access_title);
            quickAccessHolder.title.setText(title);
            RecyclerView appsList = quickAccessHolder.appsList;
            appsList.setVisibility(View.VISIBLE);
            // The inputs row collapses entirely when there are no inputs. The apps row is always
            // visible, even with an empty apps list.
            int visibility = !inputs.isEmpty() ? View.VISIBLE : View.GONE;
            RecyclerView inputsList = quickAccessHolder.inputsList;
            inputsList.setVisibility(visibility);
            // The two rows get separate QuickAccessAdapter instances through setupQuickAccessList.
            // The inputs row is updated with inputs only and false, and the apps row with apps
            // only and true.
            setupQuickAccessList(this, inputsList).update(emptyList, inputs, false);
            setupQuickAccessList(this, appsList).update(apps, emptyList, true);
        } else if (listItem instanceof ListItem.AppsSection) {
            // Unlike the other sections, this branch rebuilds the grid on every bind. A new
            // GridLayoutManager and a new AppGridAdapter replace whatever was there, and filter
            // tab 0 is applied at the end, so a rebind always returns the grid to its first tab.
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            List<AppInfo> apps = ((ListItem.AppsSection) listItem).getApps();
            Context context = categoryViewHolder.itemView.getContext();
            PackageManager packageManager = context.getPackageManager();
            String storeLabel = context.getString(R.string.apps_store_tile);
            Intrinsics.checkNotNullExpressionValue(storeLabel, "getString(...)");
            Drawable storeIcon = ContextCompat.getDrawable(context, R.drawable.ic_store_tile);
            Intrinsics.checkNotNull(storeIcon);
            // The store tile is an AppInfo with the fixed package name STORE_BUTTON and the store
            // drawable. applyAppFilter appends it after every filter.
            AppInfo storeTile = new AppInfo(storeLabel, "STORE_BUTTON", storeIcon);
            SettingsManager settingsManager = new SettingsManager(context);
            // Quick-access package names are copied into a set for the membership tests of filter
            // tab 3.
            Set quickAccess = CollectionsKt.toSet((Iterable) settingsManager.getQuickAccessApps());
            Iterable<String> recentAppPackages = (Iterable) settingsManager.getRecentAppPackages();
            Intrinsics.checkNotNullParameter(recentAppPackages, "<this>");
            Iterable indexedSequence = CollectionsKt.withIndex(recentAppPackages);
            // The map is sized for the number of recent packages, with a floor of 16. For example,
            // 5 recent packages still get a capacity of 16.
            int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(indexedSequence, 10));
            if (mapCapacity < 16) {
                mapCapacity = 16;
            }
            // Package name -> position in the recent apps list.
            LinkedHashMap recentRank = new LinkedHashMap<>(mapCapacity);
            Iterator iterator = indexedSequence.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                IndexedValue entry = (IndexedValue) iterator.next();
                // Records each package's position in the recent list. For example, the list [a, b,
                // c] gives a=0, b=1, c=2. A package listed twice keeps its later index, because
                // put overwrites.
                recentRank.put((String) entry.getValue(), entry.getIndex());
            }
            // The column count comes from an integer resource, so it can vary by resource
            // configuration.
            int spanCount = context.getResources().getInteger(R.integer.apps_grid_columns);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
            RecyclerView grid = categoryViewHolder.list;
            grid.setLayoutManager(gridLayoutManager);
            AppGridAdapter appGridAdapter = new AppGridAdapter(new HomeAction(this, 0), new HomeAction(this, 1));
            grid.setAdapter(appGridAdapter);
            // The grid itself does not take focus. Focus goes to its tiles.
            grid.setFocusable(false);
            int index = 0;
            for (Object label : categoryViewHolder.labels) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ((TextView) label).setOnClickListener(new AppTileClickListener(index, packageManager, storeTile, recentRank, apps,
                        quickAccess, appGridAdapter, categoryViewHolder, this));
                index = nextIndex;
            }
            // Starts on tab 0. This also marks label 0 as selected and every other label as not
            // selected.
            applyAppFilter(0, packageManager, storeTile, recentRank, apps, quickAccess, appGridAdapter, categoryViewHolder, this);
        } else if (listItem instanceof ListItem.IptvSection) {
            ListItem.IptvSection iptvSection = (ListItem.IptvSection) listItem;
            // The IPTV section is bound by bindIptvSection, which setAppsTabSelected does not
            // touch.
            bindIptvSection((SectionHolder) holder, iptvSection.getChannels(), iptvSection.getFailed());
        } else if (listItem instanceof ListItem.HeroSection) {
            List emptyList = EmptyList.INSTANCE;
            // The hero card has several independent blocks: last-watched channel, date, reminder,
            // weather, top news and now playing. Each one is either filled or set to GONE from its
            // field of the HeroSection.
            HeroHolder heroHolder = (HeroHolder) holder;
            ListItem.HeroSection heroSection = (ListItem.HeroSection) listItem;
            View heroView = heroHolder.itemView;
            Context context = heroView.getContext();
            IptvChannel lastWatched = heroSection.getLastWatched();
            View channelBlock = heroHolder.channelBlock;
            if (lastWatched != null) {
                channelBlock.setVisibility(View.VISIBLE);
                String logoUrl = lastWatched.getLogoUrl();
                TextView initials = heroHolder.channelInitials;
                ImageView logo = heroHolder.channelLogo;
                // A non-empty logo URL loads the logo image. Otherwise the initials text is shown,
                // built from the channel name by ChannelNames.shorten. Exactly one of the two
                // views is visible.
                if (logoUrl != null && logoUrl.length() != 0) {
                    initials.setVisibility(View.GONE);
                    logo.setVisibility(View.VISIBLE);
                    ViewFactory.loadImageInto(logo, lastWatched.getLogoUrl(), logo);
                } else {
                    logo.setVisibility(View.GONE);
                    initials.setVisibility(View.VISIBLE);
                    String name = lastWatched.getName();
                    Intrinsics.checkNotNullParameter(name, "name");
                    initials.setText(ChannelNames.shorten(name));
                    initials.setTextColor(ContextCompat.getColor(initials.getContext(), R.color.home_text_primary));
                }
                // A negative index hides the number. Otherwise the number shown is 1-based, so
                // index 4 shows as 5.
                boolean hasIndex = heroSection.getLastWatchedIndex() >= 0;
                TextView number = heroHolder.channelNumber;
                number.setVisibility(hasIndex ? View.VISIBLE : View.GONE);
                if (hasIndex) {
                    number.setText(String.valueOf(heroSection.getLastWatchedIndex() + 1));
                }
                String channelName = lastWatched.getName();
                heroHolder.channelName.setText(channelName);
                String group = lastWatched.getGroup();
                // A null group shows as empty text, so a recycled holder does not keep the
                // previous channel's group.
                String groupText = group == null ? "" : group;
                heroHolder.channelGroup.setText(groupText);
                ProgressBar progressBar = heroHolder.progressBar;
                progressBar.setVisibility(View.VISIBLE);
                // Progress is reset to 0 on every bind.
                progressBar.setProgress(0);
                // The click listener captures this channel, with code 1, and is attached only when
                // a last-watched channel exists.
                channelBlock.setOnClickListener(new SharedClickListener(this, 1, lastWatched));
                ViewUtils.makeClickable(channelBlock);
            } else {
                channelBlock.setVisibility(View.GONE);
            }
            WeatherInfo weatherInfo = heroSection.getWeather();
            Context clockContext = heroView.getContext();
            Intrinsics.checkNotNull(clockContext);
            // The current time comes from NtpTime and the time zone from settings. Every date
            // shown in this block uses them together.
            Date now = NtpTime.currentDate(clockContext);
            TimeZone timeZone = NtpTime.getSettingsTimeZone(clockContext);
            // Date parts are read in the time zone from settings, not the JVM default. Fields
            // 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH is 0-based, hence the +1, so 3
            // March gives (3, 3, year).
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTime(now);
            LunarDate todayInfo = LunarCalendar.solarToLunar(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
            Locale locale = Locale.getDefault();
            // EEEE gives the full weekday name in the default locale. Because the formatter uses
            // the settings time zone, the weekday agrees with the lunar date computed above.
            DateFormat dateFormat = new SimpleDateFormat("EEEE", locale);
            dateFormat.setTimeZone(timeZone);
            String weekday = dateFormat.format(now);
            heroHolder.weekday.setText(weekday);
            Locale dayMonthLocale = Locale.getDefault();
            // The day and month are shown as two-digit values. For example, 3 March shows as
            // 03.03, also in the settings time zone.
            DateFormat dayMonthFormat = new SimpleDateFormat("dd.MM", dayMonthLocale);
            dayMonthFormat.setTimeZone(timeZone);
            String dayMonth = dayMonthFormat.format(now);
            heroHolder.dayMonth.setText(dayMonth);
            // The info line is shown only when enabled. Which format string is used depends on
            // todayInfo.leap.
            boolean infoEnabled = ViewUtils.isInfoEnabled(clockContext);
            TextView lunarDate = heroHolder.lunarDate;
            lunarDate.setVisibility(infoEnabled ? View.VISIBLE : View.GONE);
            if (infoEnabled) {
                // The format arguments are the lunar day and then the lunar month.
                lunarDate.setText(clockContext.getString(todayInfo.leap ? R.string.lunar_short_date_leap : R.string.lunar_short_date,
                        Integer.valueOf(todayInfo.day), Integer.valueOf(todayInfo.month)));
            }
            // Asks ViewUtils.loadReminders for reminders with 1 as its second argument and shows
            // only the first one. The reminder line is hidden when the result is empty.
            Upcoming quickReminder = (Upcoming) CollectionsKt.firstOrNull(ViewUtils.loadReminders(clockContext, 1));
            TextView reminder = heroHolder.reminder;
            reminder.setVisibility(quickReminder == null ? View.GONE : View.VISIBLE);
            if (quickReminder != null) {
                int daysLeft = quickReminder.daysLeft;
                String countdown;
                // 0 and 1 days left have their own wording. Any other count is passed as a number
                // into a generic format.
                if (daysLeft == 0) {
                    countdown = clockContext.getString(R.string.reminder_today);
                } else if (daysLeft != 1) {
                    countdown = clockContext.getString(R.string.reminder_in_days, Integer.valueOf(daysLeft));
                } else {
                    countdown = clockContext.getString(R.string.reminder_tomorrow);
                }
                Intrinsics.checkNotNull(countdown);
                // The final line combines the reminder's name with the countdown wording chosen
                // above.
                reminder.setText(clockContext.getString(R.string.reminder_line, quickReminder.name, countdown));
            }
            View dateBlock = heroHolder.dateBlock;
            ViewUtils.makeClickable(dateBlock);
            // The date block is clickable, with action code 8, whether or not the info line or the
            // reminder is showing.
            dateBlock.setOnClickListener(new MenuActionClickListener(this, 8));
            View hourRow = heroHolder.weatherRow;
            if (weatherInfo != null) {
                hourRow.setVisibility(View.VISIBLE);
                int weatherCode = weatherInfo.getWeatherCode();
                heroHolder.weatherIcon.setImageResource(WeatherCodes.iconRes(weatherCode));
                // The int cast truncates toward zero. For example, 21.8 shows as 21 and -0.5 shows
                // as 0.
                heroHolder.weatherTemperature.setText(context.getString(R.string.weather_temperature, Integer.valueOf((int) weatherInfo.getTemperature())));
                // Today's min and max come from the first daily entry, when one exists.
                DailyForecast dailyForecast = (DailyForecast) CollectionsKt.firstOrNull(weatherInfo.getDaily());
                if (dailyForecast != null) {
                    heroHolder.weatherMinMax.setText(context.getString(R.string.weather_min_max, Integer.valueOf((int) dailyForecast.getTempMin()),
                            Integer.valueOf((int) dailyForecast.getTempMax())));
                }
                String rainWindow = weatherInfo.getRainWindow();
                TextView cityView = heroHolder.weatherCity;
                TextView rainView = heroHolder.weatherRain;
                // A rain window replaces the city line, so exactly one of the two views is
                // visible.
                if (rainWindow != null) {
                    rainView.setText("\uD83C\uDF27\uFE0F " + context.getString(R.string.weather_rain_window, weatherInfo.getRainWindow()));
                    rainView.setVisibility(View.VISIBLE);
                    cityView.setVisibility(View.GONE);
                } else {
                    rainView.setVisibility(View.GONE);
                    cityView.setVisibility(View.VISIBLE);
                }
                String city = weatherInfo.getCity();
                // An empty city name is left out, so only the weather label remains. Otherwise the
                // two parts are joined with a middle dot, for example a city and its condition
                // label separated by " · ".
                cityView.setText(CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{city.length() <= 0 ? null : city,
                        context.getString(WeatherCodes.labelRes(weatherInfo.getWeatherCode()))}), " \u00b7 ", "", "", -1, "...", null));
                LinearLayout days = heroHolder.weatherDays;
                // Old forecast columns are removed first, so a rebind does not stack new columns
                // on top of the previous ones.
                days.removeAllViews();
                Context rowContext = days.getContext();
                // Dates are parsed in a fixed US locale, matching the yyyy-MM-dd form, and the
                // weekday is printed in the default locale. Both formats use the default time
                // zone, not the settings one.
                DateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                // Skips the first daily entry and takes at most four of the rest. With 7 entries,
                // entries 1 to 4 become columns. With 3 entries, only 2 columns are built.
                for (DailyForecast day : (List<DailyForecast>) CollectionsKt.take(
                        (Iterable) CollectionsKt.drop((Iterable) weatherInfo.getDaily(), 1), 4)) {
                    LinearLayout column = new LinearLayout(rowContext);
                    column.setOrientation(LinearLayout.VERTICAL);
                    column.setGravity(Gravity.CENTER_HORIZONTAL);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMarginStart(rowContext.getResources().getDimensionPixelSize(R.dimen.forecast_column_margin));
                    column.setLayoutParams(params);
                    TextView dayView = new TextView(rowContext);
                    String dayName = "";
                    // If a date cannot be parsed, that column gets an empty day name and the bind
                    // goes on without failing.
                    try {
                        Date parse = isoDate.parse(day.getDate());
                        Intrinsics.checkNotNull(parse);
                        dayName = weekdayFormat.format(parse);
                    } catch (Exception unused) {
                    }
                    dayView.setText(dayName);
                    dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowContext.getResources().getDimension(R.dimen.forecast_day_text_size));
                    dayView.setTextColor(ContextCompat.getColor(rowContext, R.color.home_text_secondary));
                    column.addView(dayView);
                    TextView maxView = new TextView(rowContext);
                    maxView.setText(rowContext.getString(R.string.weather_day_max, Integer.valueOf((int) day.getTempMax())));
                    maxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowContext.getResources().getDimension(R.dimen.text_size_note));
                    maxView.setTextColor(ContextCompat.getColor(rowContext, R.color.home_text_primary));
                    maxView.setTypeface(ResourcesCompat.getFont(rowContext, R.font.home_temperature));
                    column.addView(maxView);
                    days.addView(column);
                }
                Iterable<DailyForecast> trendForMax = (Iterable) weatherInfo.getTrend();
                // Both lists are built from the same trend list, so they have equal length and
                // index i refers to the same day in each.
                ArrayList maxTemps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trendForMax, 10));
                for (DailyForecast day : trendForMax) {
                    maxTemps.add(Double.valueOf(day.getTempMax()));
                }
                Iterable<DailyForecast> trendForMin = (Iterable) weatherInfo.getTrend();
                ArrayList minTemps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(trendForMin, 10));
                for (DailyForecast day : trendForMin) {
                    minTemps.add(Double.valueOf(day.getTempMin()));
                }
                TempTrendView tempTrendView = heroHolder.weatherTrend;
                int trendTodayIndex = weatherInfo.getTrendTodayIndex();
                if (trendTodayIndex >= 0 && trendTodayIndex < maxTemps.size()) {
                    // Show up to three days before and four days after today.
                    int from = trendTodayIndex - 3;
                    if (from < 0) {
                        from = 0;
                    }
                    int to = trendTodayIndex + 4;
                    int lastIndex = CollectionsKt.getLastIndex(maxTemps);
                    if (to > lastIndex) {
                        to = lastIndex;
                    }
                    tempTrendView.setData(maxTemps, minTemps, trendTodayIndex, from, to);
                } else {
                    // A missing or out-of-range today index clears the chart. The call passes
                    // empty lists, -1 as the today index, and 0 to -1 as the range, since
                    // getLastIndex of an empty list is -1.
                    tempTrendView.setData(emptyList, emptyList, -1, 0, CollectionsKt.getLastIndex(emptyList));
                }
                // Only a shown weather row gets a click listener, with code 6, and is made
                // clickable.
                hourRow.setOnClickListener(new MenuActionClickListener(this, 6));
                ViewUtils.makeClickable(hourRow);
            } else {
                hourRow.setVisibility(View.GONE);
            }
            NewsItem newsItem = heroSection.getTopNews();
            View newsBlock = heroHolder.newsBlock;
            if (newsItem != null) {
                newsBlock.setVisibility(View.VISIBLE);
                ImageView newsImage = heroHolder.newsImage;
                // The news image is clipped to the outline of its view.
                newsImage.setClipToOutline(true);
                String newsTitle = newsItem.getTitle();
                heroHolder.newsTitle.setText(newsTitle);
                String sourceAndTime = NewsItemKt.getSourceAndTime(newsItem);
                heroHolder.newsSource.setText(sourceAndTime);
                String imageUrl = newsItem.getImageUrl();
                if (imageUrl != null && imageUrl.length() != 0) {
                    // Glide loads the image center-cropped and shows the placeholder until the
                    // load finishes. With no URL, the placeholder is set directly, so a recycled
                    // view does not keep the previous image.
                    Glide.with(newsImage).load(newsItem.getImageUrl()).centerCrop().placeholder(R.drawable.news_placeholder).into(newsImage);
                } else {
                    newsImage.setImageResource(R.drawable.news_placeholder);
                }
                // The listener captures this news item, with code 2.
                newsBlock.setOnClickListener(new SharedClickListener(this, 2, newsItem));
                ViewUtils.makeClickable(newsBlock);
            } else {
                newsBlock.setVisibility(View.GONE);
            }
            PlayingInfo playingInfo = heroSection.getPlaying();
            // Right focus from the date block goes to the first visible block in the order news
            // block, now playing, weather row. If weather is also hidden, the target view may be
            // GONE.
            dateBlock.setNextFocusRightId(newsBlock.getVisibility() == View.VISIBLE ? R.id.footerRow
                    : playingInfo != null ? R.id.graphRow : R.id.hourRow);
            View nowPlayingRow = heroHolder.nowPlayingRow;
            LinearLayout bars = heroHolder.nowPlayingBars;
            if (playingInfo == null) {
                nowPlayingRow.setVisibility(View.GONE);
                // With nothing playing, the row is hidden and any bar animators still running are
                // cancelled and reset.
                clearLayoutAnimations(bars);
            } else {
                nowPlayingRow.setVisibility(View.VISIBLE);
                heroHolder.nowPlayingTitle.setText(playingInfo.title);
                Iterable parts = (Iterable) ArraysKt.asList(new String[]{playingInfo.artist, playingInfo.appLabel});
                ArrayList nonBlankParts = new ArrayList<>();
                for (Object part : parts) {
                    // Blank artist or label parts are dropped, so the separator appears only between
                    // non-blank values.
                    if (!StringsKt.isBlank((String) part)) {
                        nonBlankParts.add(part);
                    }
                }
                // For example, an artist with a blank app label shows only the artist, with no
                // trailing separator. If both parts are blank, the text is empty.
                String details = CollectionsKt.joinToString(nonBlankParts, " \u00b7 ", "", "", -1, "...", null);
                heroHolder.nowPlayingDetails.setText(details);
                boolean playing = playingInfo.playing;
                TextView playPauseLabel = heroHolder.nowPlayingLabel;
                // Label text switches on the playing flag.
                playPauseLabel.setText(playing ? R.string.now_playing_pause : R.string.now_playing_play);
                ImageView art = heroHolder.nowPlayingArt;
                ImageView roundArt = heroHolder.nowPlayingArtRound;
                Bitmap bitmap = playingInfo.art;
                // With artwork, the bitmap goes into both image views, and the round view and its
                // box are clipped to corners whose radius comes from a dimension resource. Without
                // artwork, the plain view shows the fallback icon and the round view is cleared
                // and hidden.
                if (bitmap != null) {
                    art.setImageBitmap(bitmap);
                    Intrinsics.checkNotNullParameter(roundArt, "<this>");
                    float artRadius = roundArt.getResources().getDimension(R.dimen.now_playing_art_radius);
                    roundArt.setOutlineProvider(new CornerOutline(artRadius, 0));
                    roundArt.setClipToOutline(true);
                    View artBox = heroHolder.nowPlayingArtBox;
                    Intrinsics.checkNotNullParameter(artBox, "<this>");
                    float boxRadius = artBox.getResources().getDimension(R.dimen.now_playing_art_radius);
                    artBox.setOutlineProvider(new CornerOutline(boxRadius, 0));
                    artBox.setClipToOutline(true);
                    roundArt.setImageBitmap(bitmap);
                    roundArt.setVisibility(View.VISIBLE);
                } else {
                    art.setImageResource(R.drawable.ic_menu_open);
                    roundArt.setImageDrawable(null);
                    roundArt.setVisibility(View.GONE);
                }
                // The animation is started only while playing. The post delays it until after
                // layout. Otherwise any running animators are cancelled.
                if (playing) {
                    // Posting defers the start until after the current bind and layout pass.
                    bars.post(new StartBarsAnimation(13, bars));
                } else {
                    clearLayoutAnimations(bars);
                }
                // One key listener is shared by the row and the play/pause label. Their click and
                // long-click listeners differ only by the last argument: 0 for the row and 1 for
                // the label.
                PlayPauseKeyListener playPauseKeys = new PlayPauseKeyListener(heroHolder, this, playingInfo, 1);
                nowPlayingRow.setOnClickListener(new PlayingClickListener(this, playingInfo, 0));
                ViewInput.attach(nowPlayingRow, playPauseKeys, new PlayingLongClickListener(this, playingInfo, 0));
                ViewUtils.makeClickable(nowPlayingRow);
                playPauseLabel.setOnClickListener(new PlayingClickListener(this, playingInfo, 1));
                ViewInput.attach(playPauseLabel, playPauseKeys, new PlayingLongClickListener(this, playingInfo, 1));
                ViewUtils.makeFocusable(playPauseLabel);
            }
        } else if (listItem instanceof ListItem.StoreSuggestSection) {
            NestedListViewHolder nestedListViewHolder = (NestedListViewHolder) holder;
            ListItem.StoreSuggestSection storeSuggestSection = (ListItem.StoreSuggestSection) listItem;
            List<StoreAppDto> apps = storeSuggestSection.getApps();
            boolean failed = storeSuggestSection.getFailed();
            int total = storeSuggestSection.getTotal();
            View storeView = nestedListViewHolder.itemView;
            Context context = storeView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            // Store codes come from settings on every bind.
            boolean hasStoreCodes = !((Collection) new SettingsManager(context).getStoreCodes()).isEmpty();
            RecyclerView list = nestedListViewHolder.list;
            // With no store codes, the failure check is skipped. With codes, a failed or no-server
            // state shows the empty state and nothing else is bound. The second call recomputes
            // the empty state with failed=false, so it still shows when no server is configured,
            // but the list is bound anyway. Example: no codes and a configured server leads to the
            // list visible and the empty state hidden.
            if (!hasStoreCodes || !updateEmptyState(storeView, list, failed)) {
                updateEmptyState(storeView, list, false);
                if (list.getLayoutManager() == null) {
                    list.setLayoutManager(new LinearLayoutManager(storeView.getContext(), RecyclerView.HORIZONTAL, false));
                }
                RecyclerView.Adapter adapter = list.getAdapter();
                StoreListAdapter storeListAdapter = adapter instanceof StoreListAdapter ? (StoreListAdapter) adapter : null;
                Function0 onGetInstalled = this.onGetInstalled;
                if (storeListAdapter != null) {
                    // The installed package set is fetched from the callback on each bind. The
                    // existing adapter's apps, count and installed set are then overwritten and
                    // the whole list is redrawn.
                    Set installed = (Set) onGetInstalled.invoke();
                    Intrinsics.checkNotNullParameter(apps, "newApps");
                    Intrinsics.checkNotNullParameter(installed, "installed");
                    storeListAdapter.apps = apps;
                    storeListAdapter.codeCount = total;
                    storeListAdapter.installedPackages = installed;
                    storeListAdapter.notifyDataSetChanged();
                } else {
                    Set installed = (Set) onGetInstalled.invoke();
                    Function1 onStoreAppClick = this.onStoreAppClick;
                    Function0 onStoreOpen = this.onStoreOpen;
                    // The first bind creates the adapter with the current apps, the installed set,
                    // both store callbacks and the total.
                    list.setAdapter(new StoreListAdapter(apps, installed, onStoreAppClick, onStoreOpen, total));
                }
                list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // The header, footer and empty view get codes 0, 1 and 2. They are wired only when
                // the section is not in its failure empty state.
                MenuActionClickListener headerClick = new MenuActionClickListener(this, 0);
                View header = nestedListViewHolder.headerView;
                header.setOnClickListener(headerClick);
                ViewUtils.makeFocusable(header);
                MenuActionClickListener footerClick = new MenuActionClickListener(this, 1);
                View footer = nestedListViewHolder.footerView;
                footer.setOnClickListener(footerClick);
                ViewUtils.makeFocusable(footer);
                MenuActionClickListener emptyClick = new MenuActionClickListener(this, 2);
                View empty = nestedListViewHolder.emptyView;
                empty.setOnClickListener(emptyClick);
                ViewUtils.makeFocusable(empty);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header, parent, false);
            Intrinsics.checkNotNull(view);
            holder = new HeaderHolder(view);
        } else if (viewType != 2) {
            if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_quick_access, parent, false);
                Intrinsics.checkNotNull(view);
                holder = new QuickAccessHolder(view);
            } else if (viewType == 5) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_apps, parent, false);
                Intrinsics.checkNotNull(view);
                holder = new CategoryViewHolder(view);
            } else if (viewType == 6) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_iptv, parent, false);
                Intrinsics.checkNotNull(view);
                holder = new SectionHolder(view);
            } else if (viewType == 7) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hero, parent, false);
                Intrinsics.checkNotNull(view);
                holder = new HeroHolder(view);
            } else if (viewType == 8) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_store, parent, false);
                Intrinsics.checkNotNull(view);
                holder = new NestedListViewHolder(view);
            } else {
                throw new IllegalArgumentException("Unknown view type: " + viewType);
            }
        } else {
            // This branch is view type 2, reached through the viewType != 2 test above.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news, parent, false);
            Intrinsics.checkNotNull(view);
            holder = new NewsSectionHolder(view);
        }
        return holder;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Clears the reference so the adapter no longer holds the detached view. From then on,
        // submitItems skips capturing and restoring focus.
        this.recyclerView = null;
    }

    /**
     * Returns true when the empty state is shown in place of content. That happens on failure or
     * when no server is configured, and the no-server texts take priority. Returns false, and
     * leaves visibility unchanged, when the layout has no R.id.emptyState.
     */
    public final boolean updateEmptyState(View section, View content, boolean failed) {
        // Layouts without an emptyState view never show an empty state, and their content
        // visibility is left alone.
        View emptyState = section.findViewById(R.id.emptyState);
        if (emptyState == null) {
            return false;
        }
        Context context = section.getContext();
        Intrinsics.checkNotNull(context);
        // Server configuration is read from settings on every call. The returned flag therefore
        // reflects the current setting, not the state at bind time.
        boolean noServer = !new SettingsManager(context).isServerConfigured();
        // For example, failed false with a server configured hides the empty state. Failed true
        // with a server configured shows the failed texts. An unconfigured server shows the
        // no-server texts whether or not failed is set.
        boolean showEmpty = failed || noServer;
        emptyState.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        content.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        if (showEmpty) {
            TextView title = (TextView) emptyState.findViewById(R.id.emptyTitle);
            if (title != null) {
                title.setText(noServer ? R.string.empty_no_server_title : R.string.empty_failed_title);
            }
            TextView subtitle = (TextView) emptyState.findViewById(R.id.emptySubtitle);
            if (subtitle != null) {
                subtitle.setText(noServer ? R.string.empty_no_server_subtitle : R.string.empty_failed_subtitle);
            }
            TextView action = (TextView) emptyState.findViewById(R.id.emptyAction);
            action.setText(noServer ? R.string.empty_no_server_action : R.string.empty_failed_action);
            ViewUtils.makeClickable(action);
            // The click handler gets noServer so the action matches the message shown.
            action.setOnClickListener(new EmptyStateClick(0, this, noServer));
        }
        return showEmpty;
    }

    /**
     * The result goes to RssFeedParser.filterChannels as the tab key: tabMode 1 gives favorites, 2
     * gives recent, and 0 or any other value gives null.
     */
    public final String getTabKey() {
        int tab = this.tabMode;
        if (tab == 1) {
            return "favorites";
        }
        if (tab == 2) {
            return "recent";
        }
        return null;
    }

    /**
     * Button handlers are wired before the empty-state check, so they work even when
     * the list is hidden.
     */
    public final void bindIptvSection(SectionHolder holder, List channels, boolean failed) {
        // The refresh, all-channels and reload buttons get codes 3, 4 and 5.
        View.OnClickListener refreshClick = new MenuActionClickListener(this, 3);
        View refreshButton = holder.refreshButton;
        refreshButton.setOnClickListener(refreshClick);
        ViewUtils.makeFocusable(refreshButton);
        View.OnClickListener allChannelsClick = new MenuActionClickListener(this, 4);
        View allChannelsButton = holder.allChannelsButton;
        allChannelsButton.setOnClickListener(allChannelsClick);
        ViewUtils.makeFocusable(allChannelsButton);
        View.OnClickListener reloadClick = new MenuActionClickListener(this, 5);
        View reloadButton = holder.reloadButton;
        reloadButton.setOnClickListener(reloadClick);
        ViewUtils.makeFocusable(reloadButton);
        View sectionView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(sectionView, "itemView");
        RecyclerView recyclerView = holder.list;
        // When the empty state shows, the tabs and the channel list are left as they were on the
        // previous bind.
        if (updateEmptyState(sectionView, recyclerView, failed)) {
            return;
        }
        int index = 0;
        // Tab views are taken in the order all, favorites, recent, so their positions 0 to 2 line
        // up with tabMode. Each listener captures its own position, the holder and the full
        // unfiltered channel list.
        for (Object tab : ArraysKt.asList(new TextView[]{holder.allTab, holder.favoritesTab, holder.recentTab})) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TextView tabView = (TextView) tab;
            tabView.setSelected(index == this.tabMode);
            tabView.setOnClickListener(new ChannelTabClickListener(this, index, holder, channels));
            index = nextIndex;
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(sectionView.getContext(), RecyclerView.HORIZONTAL, false));
        }
        Context context = sectionView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The filter gets the tab key from getTabKey, the recent channel URLs from settings, a
        // null and false.
        List filtered = RssFeedParser.filterChannels(channels, getTabKey(), null,
                new SettingsManager(context).getRecentChannelUrls(), false);
        // At most 12 channels are shown. For example, 30 filtered channels give 12 shown and a
        // more-count of 18, while 5 filtered channels give 5 shown and a count of 0.
        List shown = CollectionsKt.take((Iterable) filtered, 12);
        int hiddenCount = filtered.size() - shown.size();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        ChannelAdapter iptvAdapter = adapter instanceof ChannelAdapter ? (ChannelAdapter) adapter : null;
        if (iptvAdapter != null) {
            iptvAdapter.setMoreCount(hiddenCount);
            // A non-empty list gets the MORE_CHANNELS_ITEM entry appended after the channels. An
            // empty list is submitted as is, with no extra entry.
            iptvAdapter.submitList(!shown.isEmpty() ? CollectionsKt.plus((Collection) shown, ChannelAdapter.MORE_CHANNELS_ITEM) : shown);
        } else {
            // The first bind creates the adapter with a long-click listener, a HomeAction with
            // code 2 and the channel list callback. Later binds reuse it through the branch above.
            ChannelAdapter createdAdapter = new ChannelAdapter(new ChannelCardLongClick(0, this), new HomeAction(this, 2), this.onChannelListOpen);
            createdAdapter.setMoreCount(hiddenCount);
            createdAdapter.submitList(!shown.isEmpty() ? CollectionsKt.plus((Collection) shown, ChannelAdapter.MORE_CHANNELS_ITEM) : shown);
            recyclerView.setAdapter(createdAdapter);
        }
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public final void submitItems(ArrayList items) {
        // sortedWith returns a new list, so the caller's ArrayList is not reordered. The
        // comparator fixes the section order no matter what order the caller builds them in.
        List sorted = CollectionsKt.sortedWith(items, new SectionComparator(5));
        List oldItems = this.items;
        this.items = sorted;
        // The focused view's id is captured before the diff is dispatched, because the updates can
        // rebind or move views. A focused view without an id returns View.NO_ID, which is -1, so
        // no restore is posted.
        View recyclerView = this.recyclerView;
        View focused;
        int id;
        if (recyclerView != null && (focused = recyclerView.findFocus()) != null) {
            id = focused.getId();
        } else {
            id = -1;
        }
        // The diff compares the previous and sorted lists and sends only the changed positions to
        // this adapter, instead of rebinding every section.
        DiffUtil.calculateDiff(new ListDiffCallback(oldItems, sorted, 1)).dispatchUpdatesTo(this);
        // Restore focus to the previously focused view after the update.
        if (id != -1) {
            View list = this.recyclerView;
            if (list != null) {
                // Posting defers the restore until after the dispatched updates, and it needs the
                // RecyclerView still to be attached at this point.
                list.post(new FocusRestorer(id, 2, this));
            }
        }
    }

    /**
     * The flag is stored first, because the header bind reads it.
     */
    public final void setAppsTabSelected(boolean selected) {
        this.appsTabSelected = selected;
        // A linear scan finds the first HeaderSection position, or -1 when the list has none.
        Iterator it = this.items.iterator();
        int headerPosition = 0;
        while (true) {
            if (!it.hasNext()) {
                headerPosition = -1;
                break;
            } else if (((ListItem) it.next()) instanceof ListItem.HeaderSection) {
                break;
            } else {
                headerPosition++;
            }
        }
        if (headerPosition >= 0) {
            // Only the header position is rebound. With a null payload it goes through the full
            // onBindViewHolder header branch, which reads appsTabSelected.
            notifyItemRangeChanged(headerPosition, 1, null);
        }
    }
}
