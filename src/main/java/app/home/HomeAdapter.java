package app.home;

import ordering.ItemComparator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import checks.Checks;

import input.ResultFactory;

import anim.DeferredRun;

import text.StringUtils;


import playback.PlayingBinder;

import core.AnimationReset;
import core.FocusRestorer;
import androidx.core.content.res.ResourcesCompat;

import androidx.core.content.ContextCompat;

import collections.CollectionUtils;
import kotlin.collections.EmptyList;
import kotlin.collections.IndexedValue;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import collections.ListUtils;
import collections.CollectionSizes;

import kotlin.NoWhenBranchMatchedException;

import views.ViewUtils;

import adb.AdbContext;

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
import com.alnotor.launchpadtv.data.repository.WeatherInfoCompanion;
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

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
 * Outer list adapter for the home screen: each ListItem section maps to its own view type and
 * holder, and the nested rows (news, quick access, apps, IPTV, store) get their own child
 * adapters, which are reused across rebinds where possible.
 */
public final class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Index of the selected IPTV tab: 0 is unfiltered, 1 is favourites, 2 is recent (see
     * getTabKey). bindIptvSection marks the label at this index as selected.
     */
    public int tabMode;
    /**
     * Set only while attached (onAttachedToRecyclerView / onDetachedFromRecyclerView). submitItems
     * uses it to find the focused view and restore focus, and skips that step when it is null.
     */
    public RecyclerView recyclerView;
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
     * Starts true. On rebind, the header title shows as selected while this is true, and the
     * subtitle while it is false.
     */
    public boolean appsTabSelected;
    /**
     * Number of shimmer placeholder cards shown in the news row while it has no items yet.
     */
    public final int newsPlaceholderCount;

    public HomeAdapter(MainActivityCallback onNewsClick, MainActivityCallback onRelatedArticleClick, MainActivityCallback onAppClick,
            MainActivityAction onQuickAccessEdit, MainActivityAction onNewsReload, MainActivityAction onCacheClean,
            MainActivityCallback onInputClick, MainDialogLauncher onChannelPlay, MainDialogLauncher onChannelMenu,
            MainActionHandler onChannelsRefresh, MainActionHandler onChannelsReload, MainActionHandler onChannelListOpen,
            MainActionHandler onNewsRefresh, MainActivityCallback onStoreAppClick, MainActionHandler onStoreOpen,
            MainActionHandler onStoreRefresh, MainActivityAction onGetInstalled, MainActivityCallback onChannelClick,
            MainActivityAction onWeatherLocationClick, MainActivityCallback onNowPlayingToggle, MainActivityCallback onNowPlayingOpen,
            MainActivityCallback onNowPlayingDismiss, AdbContext adbContext, MainActivityCallback onTabSelect,
            MainActivityCallback onBindHeader, MainDialogLauncher onAppMenu, MainActivityAction onStorePickerOpen,
            MainActivityAction onSearchClick, MainActivityAction onReloadAll,
            MainActivityAction onCalendarClick, MainActivityAction onSettingsClick) {
        // Starts empty, so getItemCount is 0 until the first submitItems call.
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
    public static long getFirstInstallTime(PackageManager packageManager, String str) {
        // This shared cache is never cleared here, so values last for the life of the process.
        LinkedHashMap cache = AppInfoCache.firstInstallTimes;
        Object objJ = cache.get(str);
        if (objJ == null) {
            long installTime = 0L;
            try {
                installTime = packageManager.getPackageInfo(str, 0).firstInstallTime;
            } catch (Exception unused) {
            }
            // Stored boxed. The read below unboxes through Number.
            objJ = installTime;
            cache.put(str, objJ);
        }
        return ((Number) objJ).longValue();
    }

    /**
     * True when ApplicationInfo.FLAG_SYSTEM (bit 1) is set. A failed lookup is cached as false and
     * never retried.
     */
    public static boolean isSystemApp(PackageManager packageManager, String str) {
        LinkedHashMap cache = AppInfoCache.systemAppFlags;
        Object objJ = cache.get(str);
        if (objJ == null) {
            boolean system = false;
            try {
                if ((packageManager.getApplicationInfo(str, 0).flags & 1) != 0) {
                    system = true;
                }
            } catch (Exception unused) {
            }
            objJ = system;
            cache.put(str, objJ);
        }
        return (Boolean) objJ;
    }

    /**
     * Applies app tab i to the apps grid: 0 shows all apps in the given order, 1 sorts them, 2
     * keeps only system apps, 3 keeps only packages in set (the quick access list). The store tile
     * appInfo is always appended last, even when the filtered list is empty.
     */
    public static final void applyAppFilter(int i, PackageManager packageManager, AppInfo appInfo, LinkedHashMap linkedHashMap,
            List list, Set set, AppGridAdapter appGridAdapter, CategoryViewHolder categoryViewHolder, HomeAdapter homeAdapter) {
        Iterable iterable = categoryViewHolder.labels;
        int i2 = 0;
        // Highlights only the label whose position equals i. Any other value of i deselects every
        // label.
        for (Object obj : iterable) {
            int i3 = i2 + 1;
            // The position counter can go negative only if it overflows past Integer.MAX_VALUE.
            if (i2 < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            TextView textView = (TextView) obj;
            textView.setSelected(i2 == i);
            i2 = i3;
        }

        if (i == 1) {
            // Tabs 1 and 2 need a PackageManager. Tabs 0 and 3 never touch it.
            Checks.assertNotNull(packageManager);
            Iterable iterable2 = (Iterable) list;
            // Fill both caches before sorting.
            for (AppInfo app : (Iterable<AppInfo>) iterable2) {
                getFirstInstallTime(packageManager, app.getPackageName());
                isSystemApp(packageManager, app.getPackageName());
            }
            // linkedHashMap maps package name to its position in the recent apps list. The
            // comparator reads it together with the caches filled above.
            SortKeyFunction keyFunction = new SortKeyFunction(2, linkedHashMap);
            // sortWith returns a new list, so the apps list held by the AppsSection item is not
            // reordered.
            list = CollectionUtils.sortWith(iterable2, new SortComparator(keyFunction, homeAdapter, packageManager, 1));
        } else if (i == 2) {
            ArrayList arrayList2 = new ArrayList<>();
            for (Object obj2 : (Iterable) list) {
                AppInfo appInfo2 = (AppInfo) obj2;
                Checks.assertNotNull(packageManager);
                String packageName = appInfo2.getPackageName();
                if (isSystemApp(packageManager, packageName)) {
                    arrayList2.add(obj2);
                }
            }
            list = arrayList2;
        } else if (i == 3) {
            ArrayList arrayList = new ArrayList<>();
            for (Object next : (Iterable) list) {
                if (set.contains(((AppInfo) next).getPackageName())) {
                    arrayList.add(next);
                }
            }
            list = arrayList;
        }
        // Replacing the whole list requires a full notifyDataSetChanged, because the grid adapter
        // gets no diff.
        appGridAdapter.apps = CollectionUtils.concat((Collection) list, appInfo);
        appGridAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses the QuickAccessAdapter already set on this RecyclerView. Layout, adapter and focus
     * setup run only the first time, so rebinding does not reset scroll position.
     */
    public static final QuickAccessAdapter setupQuickAccessList(HomeAdapter homeAdapter, RecyclerView recyclerView) {
        RecyclerView.Adapter adapterAdapter = recyclerView.getAdapter();
        QuickAccessAdapter quickAccessAdapter = adapterAdapter instanceof QuickAccessAdapter ? (QuickAccessAdapter) adapterAdapter : null;
        if (quickAccessAdapter == null) {
            quickAccessAdapter = new QuickAccessAdapter(homeAdapter.onAppClick, new HomeAction(homeAdapter, 3),
                    homeAdapter.onQuickAccessEdit, homeAdapter.onInputClick);
            // Horizontal orientation.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
            recyclerView.setAdapter(quickAccessAdapter);
            // The list itself does not take focus. FOCUS_AFTER_DESCENDANTS (262144) lets its
            // children get focus first.
            recyclerView.setFocusable(false);
            recyclerView.setDescendantFocusability(262144);
        }
        return quickAccessAdapter;
    }

    /**
     * Stops and forgets the animator stored under R.id.rootLayout on each child. The reset is
     * posted, so it runs after the cancel takes effect.
     */
    public static void clearLayoutAnimations(LinearLayout linearLayout) {
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = linearLayout.getChildAt(i);
            Object tag = childAt.getTag(R.id.rootLayout);
            Animator animator = tag instanceof ObjectAnimator ? (ObjectAnimator) tag : null;
            if (animator != null) {
                animator.cancel();
            }
            // Clears the tag so a later bind does not cancel an animator that was already
            // finished.
            childAt.setTag(R.id.rootLayout, null);
            childAt.post(new AnimationReset(childAt, 14, linearLayout));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The codes must match the cases in onCreateViewHolder. Codes 1 and 4 are not used. An unknown
     * ListItem subtype throws.
     */
    @Override
    public final int getItemViewType(int position) {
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
        Checks.assertParamNotNull(recyclerView, "recyclerView");
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts holder to the class that onCreateViewHolder made for this item's view
        // type. The two mappings must be changed together.
        ListItem listItem = (ListItem) this.items.get(position);
        if (listItem instanceof ListItem.HeaderSection) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            TextView textView = headerHolder.appsTab;
            // Exactly one of title and subtitle shows as selected, set by appsTabSelected.
            textView.setSelected(this.appsTabSelected);
            TextView textView2 = headerHolder.iptvTab;
            textView2.setSelected(!this.appsTabSelected);
            View view = headerHolder.voiceButton;
            ViewUtils.setVisible(view, false);
            ViewUtils.setVisible(headerHolder.wifiIcon, false);
            ViewUtils.setVisible(headerHolder.bluetoothIcon, false);
            ViewUtils.setVisible(headerHolder.ethernetIcon, true);
            View view2 = headerHolder.searchButton;
            ViewUtils.makeFocusable(view2);
            view2.setOnClickListener(new MenuActionClickListener(this, 12));
            textView.setOnClickListener(new MenuActionClickListener(this, 13));
            textView2.setOnClickListener(new MenuActionClickListener(this, 14));
            view.setFocusable(true);
            view.setClickable(true);
            textView.setFocusable(true);
            textView2.setFocusable(true);
            textView.setClickable(true);
            textView2.setClickable(true);
            // Optional hook, invoked only when it is non-null, after all default wiring is done.
            Function1 onBindHeader = this.onBindHeader;
            if (onBindHeader != null) {
                onBindHeader.invoke(headerHolder);
            }
        } else if (listItem instanceof ListItem.NewsSection) {
            RowViewHolder rowViewHolder = (RowViewHolder) holder;
            ListItem.NewsSection newsSection = (ListItem.NewsSection) listItem;
            List<NewsItem> newsItems = newsSection.getNewsItems();
            boolean failed = newsSection.getFailed();
            View view3 = rowViewHolder.itemView;
            Checks.assertNotNullValue(view3, "itemView");
            RecyclerView recyclerView = rowViewHolder.recyclerView;
            // When the empty or error state is shown, the list is hidden and only the header and
            // footer get click handlers.
            boolean showEmpty = updateEmptyState(view3, recyclerView, failed);
            View footerView = rowViewHolder.footerView;
            View headerView = rowViewHolder.headerView;
            if (showEmpty) {
                headerView.setOnClickListener(new MenuActionClickListener(this, 7));
                footerView.setOnClickListener(new MenuActionClickListener(this, 9));
            } else {
                // Layout manager is set once. A rebind keeps the existing one and its scroll
                // position.
                if (recyclerView.getLayoutManager() == null) {
                    view3.getContext();
                    recyclerView.setLayoutManager(new LinearLayoutManager(view3.getContext(), 0, false));
                }
                // An empty list with no failure shows shimmer placeholders. The instanceof check
                // keeps an existing shimmer adapter from being replaced on each rebind.
                if (newsItems.isEmpty()) {
                    if (!(recyclerView.getAdapter() instanceof ShimmerAdapter)) {
                        int i2 = this.newsPlaceholderCount;
                        recyclerView.setAdapter(new ShimmerAdapter(i2));
                    }
                } else {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    NewsFeedAdapter newsFeedAdapter = adapter instanceof NewsFeedAdapter ? (NewsFeedAdapter) adapter : null;
                    // Updates the existing feed adapter in place, so the row keeps its position
                    // when news refreshes.
                    if (newsFeedAdapter != null) {
                        newsFeedAdapter.setItems(newsItems);
                    } else {
                        NewsFeedAdapter newsFeedAdapter2 = new NewsFeedAdapter(this.onNewsClick, this.onRelatedArticleClick);
                        newsFeedAdapter2.setItems(newsItems);
                        recyclerView.setAdapter(newsFeedAdapter2);
                    }
                }
                recyclerView.setFocusable(false);
                recyclerView.setDescendantFocusability(262144);
                headerView.setOnClickListener(new MenuActionClickListener(this, 10));
                ViewUtils.makeFocusable(headerView);
                footerView.setOnClickListener(new MenuActionClickListener(this, 11));
                ViewUtils.makeFocusable(footerView);
                // Header and footer are chained for key navigation. The header listener also gets
                // the holder so it can move into the row.
                List asList = ListUtils.asList(new View[]{headerView, footerView});
                FocusChain focusChain = new FocusChain(0, asList);
                footerView.setOnKeyListener(focusChain);
                headerView.setOnKeyListener(new NewsFocusListener(focusChain, this, rowViewHolder));
            }
        } else if (listItem instanceof ListItem.QuickAccessSection) {
            List emptyList = EmptyList.INSTANCE;
            QuickAccessHolder quickAccessHolder = (QuickAccessHolder) holder;
            ListItem.QuickAccessSection quickAccessSection = (ListItem.QuickAccessSection) listItem;
            List<AppInfo> apps = quickAccessSection.getApps();
            List<InputItem> inputs = quickAccessSection.getInputs();
            // The title is set on every bind, because holders are recycled between sections.
            String title = quickAccessHolder.itemView.getContext().getString(2131886617);
            quickAccessHolder.title.setText(title);
            RecyclerView recyclerView2 = quickAccessHolder.appsList;
            recyclerView2.setVisibility(0);
            // Inputs row is VISIBLE (0) only when there are inputs, otherwise GONE (8). The apps
            // row is always visible.
            int visibility = !inputs.isEmpty() ? 0 : 8;
            RecyclerView recyclerView3 = quickAccessHolder.inputsList;
            recyclerView3.setVisibility(visibility);
            // Each row gets one kind of content only: inputs in the first, apps in the second. The
            // boolean marks the apps row.
            setupQuickAccessList(this, recyclerView3).update(emptyList, inputs, false);
            setupQuickAccessList(this, recyclerView2).update(apps, emptyList, true);
        } else if (listItem instanceof ListItem.AppsSection) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            List<AppInfo> apps2 = ((ListItem.AppsSection) listItem).getApps();
            Context context2 = categoryViewHolder.itemView.getContext();
            PackageManager packageManager = context2.getPackageManager();
            String string = context2.getString(2131886167);
            Checks.assertNotNullValue(string, "getString(...)");
            Drawable drawable = ContextCompat.getDrawable(context2, 2131230998);
            Checks.assertNotNull(drawable);
            // Synthetic "STORE_BUTTON" entry that applyAppFilter always appends as the last grid
            // tile.
            AppInfo appInfo = new AppInfo(string, "STORE_BUTTON", drawable);
            SettingsManager settingsManager = new SettingsManager(context2);
            // Set of quick access package names, used by tab 3.
            Set set2 = CollectionUtils.toSet((Iterable) settingsManager.getQuickAccessApps());
            Iterable<String> recentAppPackages = (Iterable) settingsManager.getRecentAppPackages();
            Checks.assertParamNotNull(recentAppPackages, "<this>");
            Iterable indexedSequence = CollectionsKt.withIndex(recentAppPackages);
            // Capacity comes from the list size, with a floor of 16. For example, 40 recent apps
            // gives at least mapCapacity(40), while 3 gives 16.
            int mapCapacity = MapsKt.mapCapacity(CollectionSizes.sizeOrDefault(indexedSequence));
            if (mapCapacity < 16) {
                mapCapacity = 16;
            }
            // Package name -> position in the recent apps list.
            LinkedHashMap linkedHashMap = new LinkedHashMap<>(mapCapacity);
            Iterator iterator = indexedSequence.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                IndexedValue indexedEntry = (IndexedValue) iterator.next();
                // A package listed twice keeps the index of its later occurrence, because put
                // overwrites.
                linkedHashMap.put((String) indexedEntry.getValue(), indexedEntry.getIndex());
            }
            // Grid column count comes from a resource, so it can differ by configuration.
            int spanCount = context2.getResources().getInteger(2131427331);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context2, spanCount);
            RecyclerView recyclerView4 = categoryViewHolder.list;
            recyclerView4.setLayoutManager(gridLayoutManager);
            // A new grid adapter is made on every bind, so the selected filter tab falls back to 0
            // below.
            AppGridAdapter appGridAdapter = new AppGridAdapter(new HomeAction(this, 0), new HomeAction(this, 1));
            recyclerView4.setAdapter(appGridAdapter);
            recyclerView4.setFocusable(false);
            int i = 0;
            for (Object obj : categoryViewHolder.labels) {
                int i3 = i + 1;
                if (i < 0) {
                    ListUtils.throwIndexOverflow();
                    throw null;
                }
                ((TextView) obj).setOnClickListener(new AppTileClickListener(i, packageManager, appInfo, linkedHashMap, apps2,
                        set2, appGridAdapter, categoryViewHolder, this));
                i = i3;
            }
            // The initial state is always tab 0, the list as given plus the store tile.
            applyAppFilter(0, packageManager, appInfo, linkedHashMap, apps2, set2, appGridAdapter, categoryViewHolder, this);
        } else if (listItem instanceof ListItem.IptvSection) {
            ListItem.IptvSection iptvSection = (ListItem.IptvSection) listItem;
            bindIptvSection((SectionHolder) holder, iptvSection.getChannels(), iptvSection.getFailed());
        } else if (listItem instanceof ListItem.HeroSection) {
            List emptyList = EmptyList.INSTANCE;
            HeroHolder heroHolder = (HeroHolder) holder;
            ListItem.HeroSection heroSection = (ListItem.HeroSection) listItem;
            View view7 = heroHolder.itemView;
            Context context3 = view7.getContext();
            IptvChannel lastWatched = heroSection.getLastWatched();
            View view8 = heroHolder.channelBlock;
            // The last-watched block is hidden when there is no channel. Otherwise a non-empty
            // logo URL loads the image, and a null or empty one shows a shortened name as text.
            if (lastWatched != null) {
                view8.setVisibility(0);
                String logoUrl = lastWatched.getLogoUrl();
                TextView textView4 = heroHolder.channelInitials;
                ImageView imageView = heroHolder.channelLogo;
                if (logoUrl != null && logoUrl.length() != 0) {
                    textView4.setVisibility(8);
                    imageView.setVisibility(0);
                    ViewFactory.loadImageInto(imageView, lastWatched.getLogoUrl(), imageView);
                } else {
                    imageView.setVisibility(8);
                    textView4.setVisibility(0);
                    String name = lastWatched.getName();
                    Set knownNames = ChannelNames.known;
                    Checks.assertParamNotNull(name, "name");
                    textView4.setText(ChannelNames.shorten(name));
                    textView4.setTextColor(ContextCompat.getColor(textView4.getContext(), 2131100442));
                }
                // A negative index means no channel number is shown. Otherwise it is shown
                // 1-based, so index 0 shows "1".
                boolean hasIndex = heroSection.getLastWatchedIndex() >= 0;
                TextView textView5 = heroHolder.channelNumber;
                textView5.setVisibility(hasIndex ? 0 : 8);
                if (hasIndex) {
                    textView5.setText(String.valueOf(heroSection.getLastWatchedIndex() + 1));
                }
                String name2 = lastWatched.getName();
                heroHolder.channelName.setText(name2);
                String group = lastWatched.getGroup();
                // A null group shows as empty text instead of the word "null".
                String groupText = group == null ? "" : group;
                heroHolder.channelGroup.setText(groupText);
                ProgressBar progressBar = heroHolder.progressBar;
                progressBar.setVisibility(0);
                // Progress is reset on every bind, so a recycled holder does not show the previous
                // value.
                progressBar.setProgress(0);
                view8.setOnClickListener(new SharedClickListener(this, 1, lastWatched));
                ViewUtils.makeClickable(view8);
            } else {
                view8.setVisibility(8);
            }
            WeatherInfo weatherInfo = heroSection.getWeather();
            Context clockContext = view7.getContext();
            Checks.assertNotNull(clockContext);
            Date now = NtpTime.currentDate(clockContext);
            TimeZone timeZone = NtpTime.getSettingsTimeZone(clockContext);
            // Date parts are read in the zone reported by DeviceClock, not the JVM default. Fields
            // 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH is 0-based, hence the +1, so 3
            // March gives (3, 3, year).
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTime(now);
            LunarDate todayInfo = LunarCalendar.solarToLunar(calendar.get(5), calendar.get(2) + 1, calendar.get(1));
            Locale locale = Locale.getDefault();
            // Full weekday name in the default locale, shown in the same zone as the date parts.
            DateFormat dateFormat = new SimpleDateFormat("EEEE", locale);
            dateFormat.setTimeZone(timeZone);
            String format = dateFormat.format(now);
            heroHolder.weekday.setText(format);
            Locale locale2 = Locale.getDefault();
            // Day and month with two digits each, for example "07.03".
            DateFormat dateFormat2 = new SimpleDateFormat("dd.MM", locale2);
            dateFormat2.setTimeZone(timeZone);
            String format2 = dateFormat2.format(now);
            heroHolder.dayMonth.setText(format2);
            // The info line is shown only when enabled. Which format string is used depends on
            // todayInfo.flag.
            boolean infoEnabled = ViewUtils.isInfoEnabled(clockContext);
            TextView textView8 = heroHolder.lunarDate;
            textView8.setVisibility(infoEnabled ? 0 : 8);
            if (infoEnabled) {
                textView8.setText(clockContext.getString(todayInfo.leap ? 2131886187 : 2131886186,
                        Integer.valueOf(todayInfo.day), Integer.valueOf(todayInfo.month)));
            }
            // Only the first reminder is shown. The line is GONE when there are none.
            Upcoming quickReminder = (Upcoming) CollectionUtils.firstOrNull(ViewUtils.loadReminders(clockContext, 1));
            TextView textView9 = heroHolder.reminder;
            textView9.setVisibility(quickReminder == null ? 8 : 0);
            if (quickReminder != null) {
                int kind = quickReminder.daysLeft;
                String str;
                // Kind 0 and kind 1 have their own wording. Any other kind is passed as a number
                // into a generic format.
                if (kind == 0) {
                    str = clockContext.getString(2131886194);
                } else if (kind != 1) {
                    str = clockContext.getString(2131886181, Integer.valueOf(kind));
                } else {
                    str = clockContext.getString(2131886195);
                }
                Checks.assertNotNull(str);
                textView9.setText(clockContext.getString(2131886183, quickReminder.name, str));
            }
            View view10 = heroHolder.dateBlock;
            ViewUtils.makeClickable(view10);
            view10.setOnClickListener(new MenuActionClickListener(this, 8));
            View hourRow = heroHolder.weatherRow;
            if (weatherInfo != null) {
                hourRow.setVisibility(0);
                int weatherCode = weatherInfo.getWeatherCode();
                heroHolder.weatherIcon.setImageResource(WeatherInfoCompanion.iconRes(weatherCode));
                heroHolder.weatherTemperature.setText(context3.getString(2131886881, Integer.valueOf((int) weatherInfo.getTemperature())));
                DailyForecast dailyForecast = (DailyForecast) CollectionUtils.firstOrNull(weatherInfo.getDaily());
                if (dailyForecast != null) {
                    heroHolder.weatherMinMax.setText(context3.getString(2131886883, Integer.valueOf((int) dailyForecast.getTempMin()),
                            Integer.valueOf((int) dailyForecast.getTempMax())));
                }
                String rainWindow = weatherInfo.getRainWindow();
                TextView textView10 = heroHolder.weatherCity;
                // When a rain window exists it replaces the city line. Exactly one of the two
                // texts is visible.
                TextView textView11 = heroHolder.weatherRain;
                if (rainWindow != null) {
                    textView11.setText("\uD83C\uDF27\uFE0F " + context3.getString(2131886876, weatherInfo.getRainWindow()));
                    textView11.setVisibility(0);
                    textView10.setVisibility(8);
                } else {
                    textView11.setVisibility(8);
                    textView10.setVisibility(0);
                }
                String city = weatherInfo.getCity();
                // Empty city is dropped, so the line is just the weather label, without a leading
                // separator.
                textView10.setText(CollectionUtils.joinText(ArraysKt.filterNotNull(new String[]{city.length() <= 0 ? null : city,
                        context3.getString(WeatherInfoCompanion.labelRes(weatherInfo.getWeatherCode()))}), " \u00b7 ", null, null, null, 62));
                LinearLayout linearLayout2 = heroHolder.weatherDays;
                // Columns are rebuilt from scratch on each bind, so removing the old ones first
                // avoids duplicates.
                linearLayout2.removeAllViews();
                Context rowContext = linearLayout2.getContext();
                // Forecast dates are parsed as ISO yyyy-MM-dd with Locale.US so digit parsing does
                // not depend on the device locale. Only the displayed weekday uses the default
                // locale.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DateFormat simpleDateFormat2 = new SimpleDateFormat("EEE", Locale.getDefault());
                // Skips the first daily entry (today, already shown above) and shows at most the
                // next four days. Fewer entries just give fewer columns.
                for (DailyForecast dailyForecast2 : (List<DailyForecast>) CollectionUtils.takeFirst(
                        (Iterable) CollectionUtils.dropFirst((Iterable) weatherInfo.getDaily(), 1), 4)) {
                    LinearLayout linearLayout3 = new LinearLayout(rowContext);
                    // Vertical column, centred horizontally. WRAP_CONTENT in both directions.
                    linearLayout3.setOrientation(1);
                    linearLayout3.setGravity(1);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.setMarginStart(rowContext.getResources().getDimensionPixelSize(2131166167));
                    linearLayout3.setLayoutParams(params);
                    TextView textView12 = new TextView(rowContext);
                    String dayName = "";
                    try {
                        Date parse = simpleDateFormat.parse(dailyForecast2.getDate());
                        Checks.assertNotNull(parse);
                        dayName = simpleDateFormat2.format(parse);
                    } catch (Exception unused) {
                    }
                    textView12.setText(dayName);
                    // Unit 0 is pixels, because getDimension already returns pixels.
                    textView12.setTextSize(0, rowContext.getResources().getDimension(2131166141));
                    textView12.setTextColor(ContextCompat.getColor(rowContext, 2131100444));
                    linearLayout3.addView(textView12);
                    TextView textView13 = new TextView(rowContext);
                    textView13.setText(rowContext.getString(2131886882, Integer.valueOf((int) dailyForecast2.getTempMax())));
                    textView13.setTextSize(0, rowContext.getResources().getDimension(2131166147));
                    textView13.setTextColor(ContextCompat.getColor(rowContext, 2131100442));
                    textView13.setTypeface(ResourcesCompat.getFont(rowContext, 2131296260));
                    linearLayout3.addView(textView13);
                    linearLayout2.addView(linearLayout3);
                }
                Iterable<DailyForecast> trend = (Iterable) weatherInfo.getTrend();
                ArrayList arrayList = new ArrayList<>(CollectionSizes.sizeOrDefault(trend));
                for (DailyForecast dailyForecast3 : trend) {
                    arrayList.add(Double.valueOf(dailyForecast3.getTempMax()));
                }
                Iterable<DailyForecast> trend2 = (Iterable) weatherInfo.getTrend();
                ArrayList arrayList2 = new ArrayList<>(CollectionSizes.sizeOrDefault(trend2));
                for (DailyForecast dailyForecast4 : trend2) {
                    arrayList2.add(Double.valueOf(dailyForecast4.getTempMin()));
                }
                TempTrendView tempTrendView = heroHolder.weatherTrend;
                int trendTodayIndex = weatherInfo.getTrendTodayIndex();
                // The trend is drawn only when the today index lies inside the max list. Otherwise
                // it gets empty data with index -1.
                if (trendTodayIndex >= 0 && trendTodayIndex < arrayList.size()) {
                    // Show up to three days before and four days after today.
                    int i6 = trendTodayIndex - 3;
                    if (i6 < 0) {
                        i6 = 0;
                    }
                    int i7 = trendTodayIndex + 4;
                    int lastIndex = ListUtils.lastIndex(arrayList);
                    if (i7 > lastIndex) {
                        i7 = lastIndex;
                    }
                    tempTrendView.setData(arrayList, arrayList2, trendTodayIndex, i6, i7);
                } else {
                    int defaultIndex = TempTrendView.defaultIndex;
                    // lastIndex of an empty list is -1, so the range is 0..-1.
                    tempTrendView.setData(emptyList, emptyList, -1, 0, ListUtils.lastIndex(emptyList));
                }
                hourRow.setOnClickListener(new MenuActionClickListener(this, 6));
                ViewUtils.makeClickable(hourRow);
            } else {
                hourRow.setVisibility(8);
            }
            NewsItem newsItem = heroSection.getTopNews();
            View f = heroHolder.newsBlock;
            if (newsItem != null) {
                f.setVisibility(0);
                ImageView img = heroHolder.newsImage;
                img.setClipToOutline(true);
                String title106 = newsItem.getTitle();
                heroHolder.newsTitle.setText(title106);
                String sourceAndTime71 = NewsItemKt.getSourceAndTime(newsItem);
                heroHolder.newsSource.setText(sourceAndTime71);
                String imageUrl40 = newsItem.getImageUrl();
                if (imageUrl40 != null && imageUrl40.length() != 0) {
                    Glide.with(img).load(newsItem.getImageUrl()).centerCrop().placeholder(2131231142).into(img);
                } else {
                    img.setImageResource(2131231142);
                }
                f.setOnClickListener(new SharedClickListener(this, 2, newsItem));
                ViewUtils.makeClickable(f);
            } else {
                f.setVisibility(8);
            }
            PlayingInfo playingInfo = heroSection.getPlaying();
            // Right focus from the divider goes to the first visible block in the order news
            // footer, now playing, weather row. If weather is also hidden, the target view may be
            // GONE.
            view10.setNextFocusRightId(f.getVisibility() == 0 ? R.id.footerRow
                    : playingInfo != null ? R.id.graphRow : R.id.hourRow);
            View graphRow = heroHolder.nowPlayingRow;
            LinearLayout linearLayout5 = heroHolder.nowPlayingBars;
            if (playingInfo == null) {
                graphRow.setVisibility(8);
                clearLayoutAnimations(linearLayout5);
            } else {
                view7.getContext();
                graphRow.setVisibility(0);
                heroHolder.nowPlayingTitle.setText(playingInfo.title);
                Iterable asList3 = (Iterable) ListUtils.asList(new String[]{playingInfo.artist, playingInfo.appLabel});
                ArrayList arrayList3 = new ArrayList<>();
                for (Object part : asList3) {
                    // Blank title or time parts are dropped, so the separator appears only between
                    // non-blank values.
                    if (!StringUtils.isBlank((String) part)) {
                        arrayList3.add(part);
                    }
                }
                String joinText67 = CollectionUtils.joinText(arrayList3, " \u00b7 ", null, null, null, 62);
                heroHolder.nowPlayingDetails.setText(joinText67);
                boolean favorite = playingInfo.playing;
                TextView textView14 = heroHolder.nowPlayingLabel;
                // Label text switches on the favourite flag.
                textView14.setText(favorite ? 2131886518 : 2131886519);
                ImageView imageView2 = heroHolder.nowPlayingArt;
                ImageView imageView3 = heroHolder.nowPlayingArtRound;
                Bitmap bitmap = playingInfo.art;
                // With artwork, both image views show the bitmap, and the second one and its row
                // get rounded corners. Without artwork, a fixed image is shown and the second view
                // is hidden.
                if (bitmap != null) {
                    imageView2.setImageBitmap(bitmap);
                    Checks.assertParamNotNull(imageView3, "<this>");
                    float dimension = imageView3.getResources().getDimension(2131166103);
                    imageView3.setOutlineProvider(new CornerOutline(dimension, 0));
                    imageView3.setClipToOutline(true);
                    View view13 = heroHolder.nowPlayingArtBox;
                    Checks.assertParamNotNull(view13, "<this>");
                    float dimension2 = view13.getResources().getDimension(2131166103);
                    view13.setOutlineProvider(new CornerOutline(dimension2, 0));
                    view13.setClipToOutline(true);
                    imageView3.setImageBitmap(bitmap);
                    imageView3.setVisibility(0);
                } else {
                    imageView2.setImageResource(2131231040);
                    imageView3.setImageDrawable(null);
                    imageView3.setVisibility(8);
                }
                // The animation is started only for favourites. The post delays it until after
                // layout. Otherwise any running animators are cancelled.
                if (favorite) {
                    linearLayout5.post(new DeferredRun(13, linearLayout5));
                } else {
                    clearLayoutAnimations(linearLayout5);
                }
                PlayingBinder playingBinder = new PlayingBinder(heroHolder, this, playingInfo, 1);
                graphRow.setOnClickListener(new PlayingClickListener(this, playingInfo, 0));
                // The same binder serves both targets. The trailing index tells the two actions
                // apart.
                ResultFactory.attach(graphRow, playingBinder, new PlayingAction(this, playingInfo, 0));
                ViewUtils.makeClickable(graphRow);
                textView14.setOnClickListener(new PlayingClickListener(this, playingInfo, 1));
                ResultFactory.attach(textView14, playingBinder, new PlayingAction(this, playingInfo, 1));
                ViewUtils.makeFocusable(textView14);
            }
        } else if (listItem instanceof ListItem.StoreSuggestSection) {
            NestedListViewHolder nestedListViewHolder = (NestedListViewHolder) holder;
            ListItem.StoreSuggestSection storeSuggestSection = (ListItem.StoreSuggestSection) listItem;
            List<StoreAppDto> apps3 = storeSuggestSection.getApps();
            boolean failed2 = storeSuggestSection.getFailed();
            int total = storeSuggestSection.getTotal();
            View view14 = nestedListViewHolder.itemView;
            Context context5 = view14.getContext();
            Checks.assertNotNullValue(context5, "getContext(...)");
            // With no store codes configured, the failure flag is ignored and the list is always
            // shown.
            boolean hasStoreCodes = !((Collection) new SettingsManager(context5).getStoreCodes()).isEmpty();
            RecyclerView recyclerView5 = nestedListViewHolder.list;
            // With store codes, a shown empty state ends the bind here. In every other case the
            // empty state is forced off and the list is bound.
            if (!hasStoreCodes || !updateEmptyState(view14, recyclerView5, failed2)) {
                updateEmptyState(view14, recyclerView5, false);
                if (recyclerView5.getLayoutManager() == null) {
                    view14.getContext();
                    recyclerView5.setLayoutManager(new LinearLayoutManager(view14.getContext(), 0, false));
                }
                RecyclerView.Adapter adapter2 = recyclerView5.getAdapter();
                StoreListAdapter storeListAdapter = adapter2 instanceof StoreListAdapter ? (StoreListAdapter) adapter2 : null;
                Function0 onGetInstalled = this.onGetInstalled;
                if (storeListAdapter != null) {
                    // The installed set is read fresh on every bind, so install state shown in the
                    // list follows the latest value.
                    Set set4 = (Set) onGetInstalled.invoke();
                    Checks.assertParamNotNull(apps3, "newApps");
                    Checks.assertParamNotNull(set4, "installed");
                    storeListAdapter.apps = apps3;
                    storeListAdapter.codeCount = total;
                    storeListAdapter.installedPackages = set4;
                    // Fields are replaced directly, so a full refresh is needed.
                    storeListAdapter.notifyDataSetChanged();
                } else {
                    Set set5 = (Set) onGetInstalled.invoke();
                    Function1 onStoreAppClick = this.onStoreAppClick;
                    Function0 onStoreOpen = this.onStoreOpen;
                    recyclerView5.setAdapter(new StoreListAdapter(apps3, set5, onStoreAppClick, onStoreOpen, total));
                }
                // FOCUS_AFTER_DESCENDANTS (262144): children get focus before the list itself.
                recyclerView5.setDescendantFocusability(262144);
                MenuActionClickListener menuActionClickListener = new MenuActionClickListener(this, 0);
                View view15 = nestedListViewHolder.headerView;
                view15.setOnClickListener(menuActionClickListener);
                ViewUtils.makeFocusable(view15);
                MenuActionClickListener menuActionClickListener2 = new MenuActionClickListener(this, 1);
                View view16 = nestedListViewHolder.footerView;
                view16.setOnClickListener(menuActionClickListener2);
                ViewUtils.makeFocusable(view16);
                MenuActionClickListener menuActionClickListener3 = new MenuActionClickListener(this, 2);
                View view17 = nestedListViewHolder.emptyView;
                view17.setOnClickListener(menuActionClickListener3);
                ViewUtils.makeFocusable(view17);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        Checks.assertParamNotNull(viewGroup, "parent");
        if (i == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558483, viewGroup, false);
            Checks.assertNotNull(view);
            holder = new HeaderHolder(view);
        } else if (i != 2) {
            if (i == 3) {
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558495, viewGroup, false);
                Checks.assertNotNull(view2);
                holder = new QuickAccessHolder(view2);
            } else if (i == 5) {
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558479, viewGroup, false);
                Checks.assertNotNull(view3);
                holder = new CategoryViewHolder(view3);
            } else if (i == 6) {
                View view4 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558486, viewGroup, false);
                Checks.assertNotNull(view4);
                holder = new SectionHolder(view4);
            } else if (i == 7) {
                View view5 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558484, viewGroup, false);
                Checks.assertNotNull(view5);
                holder = new HeroHolder(view5);
            } else if (i == 8) {
                View view6 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558504, viewGroup, false);
                Checks.assertNotNull(view6);
                holder = new NestedListViewHolder(view6);
            } else {
                throw new IllegalArgumentException("Unknown view type: " + i);
            }
        } else {
            View view7 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558493, viewGroup, false);
            Checks.assertNotNull(view7);
            holder = new RowViewHolder(view7);
        }
        return holder;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Checks.assertParamNotNull(recyclerView, "recyclerView");
        this.recyclerView = null;
    }

    /**
     * Returns true when the empty state is shown in place of view2. That happens on failure or
     * when no server is configured, and the no-server texts take priority. Returns false, and
     * leaves visibility unchanged, when the layout has no R.id.emptyState.
     */
    public final boolean updateEmptyState(View view, View view2, boolean z) {
        View view3 = view.findViewById(R.id.emptyState);
        if (view3 == null) {
            return false;
        }
        Context context = view.getContext();
        Checks.assertNotNull(context);
        // A new SettingsManager is made on each call, so the server setting is read at bind time.
        boolean z2 = !new SettingsManager(context).isServerConfigured();
        boolean z3 = z || z2;
        view3.setVisibility(z3 ? 0 : 8);
        view2.setVisibility(z3 ? 8 : 0);
        if (z3) {
            TextView textView = (TextView) view3.findViewById(R.id.emptyTitle);
            if (textView != null) {
                textView.setText(z2 ? 2131886594 : 2131886591);
            }
            TextView textView2 = (TextView) view3.findViewById(R.id.emptySubtitle);
            if (textView2 != null) {
                textView2.setText(z2 ? 2131886593 : 2131886590);
            }
            TextView textView3 = (TextView) view3.findViewById(R.id.emptyAction);
            // Unlike the title and subtitle, this view has no null check, so any layout with
            // emptyState must also contain emptyAction.
            textView3.setText(z2 ? 2131886592 : 2131886589);
            ViewUtils.makeClickable(textView3);
            // The click handler gets z2 so the action matches the message shown.
            textView3.setOnClickListener(new EmptyStateClick(0, this, z2));
        }
        return z3;
    }

    /**
     * Filter key for the IPTV tab. Tab 0, or any value other than 1 or 2, returns null, which
     * means no filter.
     */
    public final String getTabKey() {
        int i = this.tabMode;
        if (i == 1) {
            return "favorites";
        }
        if (i == 2) {
            return "recent";
        }
        return null;
    }

    /**
     * Arrow and divider handlers are wired before the empty-state check, so they work even when
     * the list is hidden.
     */
    public final void bindIptvSection(SectionHolder holder, List channels, boolean failed) {
        View.OnClickListener onClickListener = new MenuActionClickListener(this, 3);
        View view = holder.refreshButton;
        view.setOnClickListener(onClickListener);
        ViewUtils.makeFocusable(view);
        View.OnClickListener onClickListener2 = new MenuActionClickListener(this, 4);
        View view2 = holder.allChannelsButton;
        view2.setOnClickListener(onClickListener2);
        ViewUtils.makeFocusable(view2);
        View.OnClickListener onClickListener3 = new MenuActionClickListener(this, 5);
        View view3 = holder.reloadButton;
        view3.setOnClickListener(onClickListener3);
        ViewUtils.makeFocusable(view3);
        View view4 = holder.itemView;
        Checks.assertNotNullValue(view4, "itemView");
        RecyclerView recyclerView = holder.list;
        if (updateEmptyState(view4, recyclerView, failed)) {
            return;
        }
        int i = 0;
        // The three labels sit at positions 0..2 and match tabMode values. A click passes the
        // position, the holder and the unfiltered channels.
        for (Object obj : ListUtils.asList(new TextView[]{holder.allTab, holder.favoritesTab, holder.recentTab})) {
            int i2 = i + 1;
            if (i < 0) {
                ListUtils.throwIndexOverflow();
                throw null;
            }
            TextView textView = (TextView) obj;
            textView.setSelected(i == this.tabMode);
            textView.setOnClickListener(new ChannelTabClickListener(this, i, holder, channels));
            i = i2;
        }
        if (recyclerView.getLayoutManager() == null) {
            view4.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(view4.getContext(), 0, false));
        }
        Context context = view4.getContext();
        Checks.assertNotNullValue(context, "getContext(...)");
        // Filtering always starts from the full channel list, so switching tabs does not lose
        // channels.
        List listFilterChannels = RssFeedParser.filterChannels(channels, getTabKey(), null,
                new SettingsManager(context).getRecentChannelUrls(), false);
        // Shows at most 12 channels. hiddenCount is what is left over, for example 30 filtered
        // gives 12 shown and 18 hidden.
        List listTakeFirst = CollectionUtils.takeFirst((Iterable) listFilterChannels, 12);
        int size = listFilterChannels.size() - listTakeFirst.size();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        ChannelAdapter iptvAdapter = adapter instanceof ChannelAdapter ? (ChannelAdapter) adapter : null;
        if (iptvAdapter != null) {
            iptvAdapter.setMoreCount(size);
            // The SEPARATOR entry is appended only to a non-empty list, so an empty tab shows no
            // trailing item.
            iptvAdapter.submitList(!listTakeFirst.isEmpty() ? CollectionUtils.concat((Collection) listTakeFirst, ChannelAdapter.MORE_CHANNELS_ITEM) : listTakeFirst);
        } else {
            ChannelAdapter iptvAdapter2 = new ChannelAdapter(new IndexedCallback(0, this), new HomeAction(this, 2), this.onChannelListOpen);
            iptvAdapter2.setMoreCount(size);
            iptvAdapter2.submitList(!listTakeFirst.isEmpty() ? CollectionUtils.concat((Collection) listTakeFirst, ChannelAdapter.MORE_CHANNELS_ITEM) : listTakeFirst);
            recyclerView.setAdapter(iptvAdapter2);
        }
        recyclerView.setDescendantFocusability(262144);
    }

    /**
     * Items are sorted before diffing, so list order depends only on the comparator, not on the
     * caller's order. The old list is kept to build the diff.
     */
    public final void submitItems(ArrayList items) {
        List sorted = CollectionUtils.sortWith(items, new ItemComparator(5));
        List list = this.items;
        this.items = sorted;
        View recyclerView = this.recyclerView;
        View viewFindFocus;
        int id;
        // Only the focused view's id is kept. It is -1 when detached or when nothing has focus.
        if (recyclerView != null && (viewFindFocus = recyclerView.findFocus()) != null) {
            id = viewFindFocus.getId();
        } else {
            id = -1;
        }
        // Updates are dispatched against the old and new lists, which avoids a full rebind of
        // sections that did not change.
        DiffUtil.calculateDiff(new ListDiffCallback(list, sorted, 1)).dispatchUpdatesTo(this);
        // Restore focus to the previously focused view after the update.
        if (id != -1) {
            View recyclerView2 = this.recyclerView;
            if (recyclerView2 != null) {
                // Posted, so the lookup runs after the dispatched changes are laid out. The view
                // with that id may no longer exist.
                recyclerView2.post(new FocusRestorer(id, 2, this));
            }
        }
    }

    /**
     * Rebinds only the first HeaderSection, with a null payload, so a full bind runs. Does nothing
     * beyond storing the flag when there is no header.
     */
    public final void setAppsTabSelected(boolean z) {
        this.appsTabSelected = z;
        Iterator it = this.items.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (((ListItem) it.next()) instanceof ListItem.HeaderSection) {
                break;
            } else {
                i++;
            }
        }
        if (i >= 0) {
            notifyItemRangeChanged(i, 1, null);
        }
    }
}
