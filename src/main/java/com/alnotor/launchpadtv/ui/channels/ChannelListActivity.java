/*
 * Shows a TV channel list next to a preview pane. Channels are loaded asynchronously into
 * allChannels by LoadChannelsAction, which onCreate launches. rebuildRows turns them into adapter
 * rows for the current scope: all, favorites, recent, or grouped with collapsible headers. The row
 * at selectedIndex drives the preview's name, logo and group, and preview playback goes through a
 * ChannelPlayer that onStart creates and onStop releases. D-pad up/down wraps focus around the
 * list, and first presses of number keys go to ChannelNumberInput. playSelectedChannel opens
 * PlayerActivity and sets pendingRestore, so that coming back in group scope expands only the last
 * played channel's group and scrolls to it.
 */
package com.alnotor.launchpadtv.ui.channels;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;

import input.ChannelNumberInput;

import controller.DialerController;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;
import sorting.ChannelGroupComparator;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.FeatureFlags;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.repository.IptvRepository;
import com.alnotor.launchpadtv.data.repository.RssFeedParser;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.player.PlayerActivity;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import base.BaseActivity;

import channellist.ChannelActionClickListener;
import channellist.ChannelItem;
import channellist.ChannelListAdapter;
import channellist.DigitInputHandler;
import channellist.FocusChannelTask;
import channellist.FocusItemTask;
import channellist.GroupHeaderItem;
import channellist.LoadChannelsAction;
import channellist.OptionClickListener;
import channellist.PlayerListener;

import app.player.ChannelPlayer;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import kotlin.collections.builders.ListBuilder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import views.ViewUtils;

import widgets.InitialsBadge;

import app.util.ViewFactory;

import kotlin.Result.Failure;
import kotlin.Unit;

import kotlin.ResultKt;

import toast.ToastUtil;

import kotlin.text.StringsKt;
import rows.RowHelpers;

public final class ChannelListActivity extends BaseActivity {

    // ── Scope ────────────────────────────────────────────────────
    public static final int scopeAll = 0;

    // ── Views ────────────────────────────────────────────────────
    public PlayerView previewPlayer;
    public TextView previewLogo;
    public ImageView previewLogoImage;
    public TextView previewName;
    public TextView previewGroup;
    public TextView previewBitrate;
    public TextView previewError;
    public TextView listNameText;
    public RecyclerView recyclerView;

    // ── State ────────────────────────────────────────────────────
    public IptvRepository repository;
    public List tabViews;
    public ExoPlayer exoPlayer;
    public ChannelPlayer previewSession;
    /**
     * Row position treated as selected, reset to 0 by every rebuildRows. It can point at a header
     * or past the end, and then selectedChannel returns null.
     */
    public int selectedIndex;
    /**
     * Index of the active tab, read by rebuildRows, updateEmptyState, dispatchKeyEvent, onStart
     * and playSelectedChannel.
     */
    public int scope;

    /**
     * Set only after PlayerActivity starts without an exception; the next onStart reads it and
     * then clears it in every case.
     */
    public boolean pendingRestore;
    public boolean pendingLoad;
    public boolean showEmptyState;
    public Job pendingTask;
    /**
     * Full unfiltered channel list; rows is always derived from it and never edited directly.
     */
    public List<IptvChannel> allChannels = EmptyList.INSTANCE;

    /**
     * Mixed list of GroupHeaderItem and ChannelItem entries whose positions equal adapter
     * positions, since getChildAdapterPosition results are used as indexes into it.
     */
    public List rows = EmptyList.INSTANCE;

    // Groups whose channels are hidden in the group scope
    public final LinkedHashSet collapsedGroups = new LinkedHashSet<>();

    public final ChannelListAdapter adapter = new ChannelListAdapter(this);

    // The number keys; the overlay they show is dialer
    public final ChannelNumberInput digitInput = new ChannelNumberInput(
            new DigitInputHandler(0, this), new DigitInputHandler(1, this));

    public DialerController dialer;

    /**
     * A single shared instance, so removeCallbacks in scheduleAutoPreview and onStop can cancel a
     * post made earlier.
     */
    public final FocusChannelTask autoPreviewRunnable = new FocusChannelTask(0, this);

    /**
     * Hides the error label, then asks the preview session to play the selected channel and shows
     * the label when play returns false. With no channel selected it returns before touching the
     * label; with no session (before onStart or after onStop) the label stays hidden.
     */
    public final void updatePreviewError() {
        IptvChannel channel = selectedChannel();
        if (channel == null) {
            return;
        }
        this.previewError.setVisibility(View.GONE);
        ChannelPlayer session = this.previewSession;
        if (session != null && !session.play(channel)) {
            this.previewError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also toggles the empty-setting button and the preview views by whether any ChannelItem row
     * exists, so a group scope with every group collapsed (headers only) hides them too.
     */
    public final void updateEmptyState() {
        View emptyView = findViewById(R.id.channels_empty);
        boolean overlayVisible = findViewById(R.id.channels_loading).getVisibility() == View.VISIBLE;
        // The empty view shows only when emptiness is flagged, there are no rows, and the loading
        // overlay is not covering the screen.
        boolean showEmpty = this.showEmptyState && this.rows.isEmpty() && !overlayVisible;
        View emptySetting = findViewById(R.id.tv_empty_setting);
        boolean hasChannelRows = false;
        for (Object row : this.rows) {
            if (row instanceof ChannelItem) {
                hasChannelRows = true;
                break;
            }
        }
        emptySetting.setVisibility(hasChannelRows ? View.VISIBLE : View.GONE);
        boolean showPreviewViews = false;
        for (Object row : this.rows) {
            if (row instanceof ChannelItem) {
                showPreviewViews = true;
                break;
            }
        }
        // Preview views are only hidden (not removed) while there are no channel rows
        for (Object id : CollectionsKt.listOf(new Integer[]{R.id.tv_preview_badge, R.id.tv_preview_logo,
                R.id.tv_preview_name, R.id.tv_preview_group, R.id.tv_preview_bitrate})) {
            View previewView = findViewById(((Number) id).intValue());
            if (previewView == null) {
                continue;
            }
            // Preview views use INVISIBLE rather than GONE so the layout keeps its space while
            // the list has no channel rows.
            previewView.setVisibility(showPreviewViews ? View.VISIBLE : View.INVISIBLE);
        }
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(!showEmpty ? View.VISIBLE : View.GONE);
        // Scope-specific text is filled in only when channels exist but the current scope left no
        // rows, for example the favorites tab with no favorites. Scope 1 picks the favorites
        // strings, 2 the recent strings, and anything else the all-channels strings.
        if (showEmpty && !this.allChannels.isEmpty()) {
            TextView titleView = (TextView) emptyView.findViewById(R.id.channels_empty_title);
            int titleScope = this.scope;
            titleView.setText(titleScope != 1 ? titleScope != 2 ? R.string.channels_empty_all_title : R.string.channels_empty_recent_title : R.string.channels_empty_fav_title);
            TextView messageView = (TextView) emptyView.findViewById(R.id.channels_empty_message);
            int messageScope = this.scope;
            messageView.setText(messageScope != 1 ? messageScope != 2 ? R.string.channels_empty_all_msg : R.string.channels_empty_recent_msg : R.string.channels_empty_fav_msg);
            TextView actionView = (TextView) emptyView.findViewById(R.id.channels_empty_action);
            actionView.setText(R.string.channels_show_all);
            ViewUtils.makeFocusable(actionView);
            actionView.setOnClickListener(new ChannelActionClickListener(0, this));
        }
    }

    /**
     * Uses the logo image when the channel has a non-empty logo URL and the initials badge
     * otherwise. The name gets a 1-based number from the channel's row position. With no selection
     * it clears the badge and shows the no-preview string, and the bitrate label is always hidden
     * here.
     */
    public final void updatePreview() {
        IptvChannel channel = selectedChannel();
        String groupText = "";
        int index = 0;
        if (channel != null) {
            CharSequence logoUrl = channel.getLogoUrl();
            if (logoUrl != null && logoUrl.length() != 0) {
                this.previewLogo.setVisibility(View.GONE);
                this.previewLogoImage.setVisibility(View.VISIBLE);
                ViewFactory.loadImageInto(this.previewLogoImage, channel.getLogoUrl(), this.previewLogoImage);
            } else {
                this.previewLogoImage.setVisibility(View.GONE);
                this.previewLogo.setVisibility(View.VISIBLE);
                InitialsBadge.bind(this.previewLogo, channel.getName());
            }
            // Finds the row by stream URL rather than by selectedIndex, and headers are counted
            // too. In group scope with rows [header, A, B], selecting B gives index 2 and the text
            // "3. B". With duplicate URLs the first match wins, and no match leaves the prefix
            // empty.
            Iterator it = this.rows.iterator();
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                }
                Object row = it.next();
                if (row instanceof ChannelItem
                        && Intrinsics.areEqual(((ChannelItem) row).channel.getStreamUrl(), channel.getStreamUrl())) {
                    break;
                }
                index++;
            }
            Integer position = index;
            if (position.intValue() < 0) {
                position = null;
            }
            String numberPrefix = position != null ? (position.intValue() + 1) + ". " : "";
            this.previewName.setText(new StringBuilder(numberPrefix).append(channel.getName()).toString());
        } else {
            this.previewLogoImage.setVisibility(View.GONE);
            this.previewLogo.setVisibility(View.VISIBLE);
            this.previewLogo.setText("");
            this.previewName.setText(getString(R.string.channels_preview_none));
        }
        if (channel != null) {
            String group = channel.getGroup();
            if (group != null) {
                groupText = group;
            }
        }
        this.previewGroup.setText(groupText);
        this.previewBitrate.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the autopreview feature flag is on. Removing before posting debounces
     * the task: several calls in quick succession leave one pending run, 400 ms after the last
     * call.
     */
    public final void scheduleAutoPreview() {
        if (!new FeatureFlags(this).get("autopreview")) {
            return;
        }
        FocusChannelTask runnable = this.autoPreviewRunnable;
        this.recyclerView.removeCallbacks(runnable);
        this.recyclerView.postDelayed(runnable, 400L);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only key-down of DPAD_UP and DPAD_DOWN so focus wraps around the list:
        // up on the first focusable row goes to the last and down on the last goes to the first.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            int keyCode = event.getKeyCode();
            View focusedChild = this.recyclerView.getFocusedChild();
            if (focusedChild != null) {
                int position = this.recyclerView.getChildAdapterPosition(focusedChild);
                if (position != -1) {
                    // Flags parallel to rows, true where the row is a channel, used to pick the
                    // focusable positions.
                    ArrayList isChannelRow = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.rows, 10));
                    for (Object row : this.rows) {
                        isChannelRow.add(Boolean.valueOf(row instanceof ChannelItem));
                    }
                    // In the group scope headers are focusable too
                    boolean groupScope = this.scope == 3;
                    IntRange range = CollectionsKt.getIndices(isChannelRow);
                    ArrayList focusablePositions = new ArrayList<>();
                    IntIterator intIterator = range.iterator();
                    while (intIterator.hasNext()) {
                        Object next = intIterator.next();
                        int rowIndex = ((Number) next).intValue();
                        if (!groupScope && !(Boolean) isChannelRow.get(rowIndex)) {
                            continue;
                        }
                        focusablePositions.add(next);
                    }
                    boolean up = keyCode == KeyEvent.KEYCODE_DPAD_UP;
                    Integer target;
                    // Wrapping needs at least two focusable positions and a focused row among
                    // them. Otherwise target stays null and the key falls through to default
                    // handling. Example: with focusable positions [1, 2, 4], up on 1 gives 4 and
                    // down on 4 gives 1.
                    if (focusablePositions.size() >= 2) {
                        int focusedIndex = focusablePositions.indexOf(position);
                        if (focusedIndex >= 0) {
                            if (up) {
                                target = ((Number) (focusedIndex == 0 ? CollectionsKt.last(focusablePositions)
                                        : focusablePositions.get(focusedIndex - 1))).intValue();
                            } else {
                                target = ((Number) (focusedIndex == CollectionsKt.getLastIndex(focusablePositions)
                                        ? CollectionsKt.first(focusablePositions)
                                        : focusablePositions.get(focusedIndex + 1))).intValue();
                            }
                        } else {
                            target = null;
                        }
                    } else {
                        target = null;
                    }
                    if (target != null) {
                        int targetPosition = target;
                        // Scrolls first so the target's view gets laid out, then posts the focus
                        // request to run after layout. Returning true consumes the key so default
                        // focus search does not also move.
                        this.recyclerView.scrollToPosition(targetPosition);
                        this.recyclerView.post(new FocusItemTask(this, targetPosition, 1));
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // ── Lifecycle ────────────────────────────────────────────────
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        display.ScreenHelpers.applyOverscan(this);
        this.previewPlayer = (PlayerView) findViewById(R.id.player_preview);
        this.previewLogo = (TextView) findViewById(R.id.tv_preview_logo);
        this.previewLogoImage = (ImageView) findViewById(R.id.iv_preview_logo);
        this.previewName = (TextView) findViewById(R.id.tv_preview_name);
        this.previewGroup = (TextView) findViewById(R.id.tv_preview_group);
        this.previewBitrate = (TextView) findViewById(R.id.tv_preview_bitrate);
        this.previewError = (TextView) findViewById(R.id.tv_preview_error);
        this.listNameText = (TextView) findViewById(R.id.tv_list_name);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_channels);
        this.repository = new IptvRepository(this);

        findViewById(R.id.tv_preview_badge).setClipToOutline(true);

        TextView emptySetting = (TextView) findViewById(R.id.tv_empty_setting);
        ViewUtils.makeFocusable(emptySetting);
        emptySetting.setOnClickListener(new ChannelActionClickListener(1, this));

        // ── Scope tabs ────────────────────────────────────────
        this.tabViews = CollectionsKt.listOf(new ImageView[]{
                (ImageView) findViewById(R.id.tab_all), (ImageView) findViewById(R.id.tab_fav),
                (ImageView) findViewById(R.id.tab_recent), (ImageView) findViewById(R.id.tab_group)});
        // Each tab's list index doubles as its scope value, so the tab matching the current scope
        // starts selected.
        int index = 0;
        for (Object view : this.tabViews) {
            ImageView tab = (ImageView) view;
            tab.setSelected(index == this.scope);
            tab.setOnClickListener(new OptionClickListener(index, 0, this, tab));
            index++;
        }

        // ── RecyclerView ──────────────────────────────────────
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        // With no item animator, the full refreshes from notifyDataSetChanged in rebuildRows
        // redraw without animation.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setItemViewCacheSize(10);
        // Launched in the lifecycle scope, so the load is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadChannelsAction(this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a key (repeat count 0) reaches the digit input, and a null event
        // counts as a first press. Held-key repeats and keys the input rejects go to the default
        // handling.
        if ((event != null ? event.getRepeatCount() : 0) == 0 && this.digitInput.handleKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Restores the last played channel only after returning from the player while in group
        // scope. The channel's group key is looked up by stream URL, with a null group mapped to
        // "" to match rebuildRows. An unknown or missing URL gives a null group, and every group
        // collapses.
        if (this.pendingRestore && this.scope == 3) {
            String lastChannelUrl = this.repository.settings.getLastChannelUrl();
            ArrayList streamUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.allChannels, 10));
            for (Object channel : this.allChannels) {
                streamUrls.add(((IptvChannel) channel).getStreamUrl());
            }
            ArrayList groups = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.allChannels, 10));
            for (Object channel : this.allChannels) {
                groups.add(((IptvChannel) channel).getGroup());
            }
            String group;
            int channelIndex;
            if (lastChannelUrl != null && (channelIndex = streamUrls.indexOf(lastChannelUrl)) >= 0) {
                group = (String) CollectionsKt.getOrNull(groups, channelIndex);
                if (group == null) {
                    group = "";
                }
            } else {
                group = null;
            }
            // The collapsed set must be updated before rebuildRows, which reads it when deciding
            // which channel rows to emit.
            collapseAllGroupsExcept(group);
            rebuildRows();
            ArrayList rowUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.rows, 10));
            for (Object row : this.rows) {
                ChannelItem channelItem = row instanceof ChannelItem ? (ChannelItem) row : null;
                IptvChannel iptvChannel = channelItem != null ? channelItem.channel : null;
                rowUrls.add(iptvChannel != null ? iptvChannel.getStreamUrl() : null);
            }
            // When the channel is not among the rebuilt rows, scrolling starts from row 0 and
            // scrollToChannel settles on a nearby channel row.
            int rowIndex = RowHelpers.indexOf(rowUrls, lastChannelUrl);
            scrollToChannel(rowIndex < 0 ? 0 : rowIndex);
        }
        this.pendingRestore = false;
        // A new session is created on every start because onStop releases the previous one.
        ChannelPlayer session = new ChannelPlayer(this, "xem tr\u01b0\u1edbc");
        ExoPlayer player = session.exoPlayer;
        this.exoPlayer = player;
        this.previewPlayer.setPlayer(player);
        player.setPlayWhenReady(true);
        player.addListener(new PlayerListener(this, session));
        this.previewSession = session;
        // Playback of the preview starts only when there are rows. Otherwise the player stays
        // attached but idle until a channel is selected.
        if (!this.rows.isEmpty()) {
            updatePreviewError();
        }
    }

    @Override
    public final void onStop() {
        // Cancels any queued auto-preview and detaches the view before the player and its DRM and
        // multicast resources are released. Both fields are then nulled so later calls see no
        // session.
        super.onStop();
        this.recyclerView.removeCallbacks(this.autoPreviewRunnable);
        this.previewPlayer.setPlayer(null);
        ChannelPlayer session = this.previewSession;
        if (session != null) {
            session.exoPlayer.release();
            session.releaseDrmSession();
            session.multicastHelper.release();
        }
        this.previewSession = null;
        this.exoPlayer = null;
    }

    /**
     * Group scope sorts every channel with ChannelGroupComparator and inserts a header whenever
     * the group key changes. Other scopes filter through RssFeedParser.filterChannels in mode
     * null, "recent" or "favorites" together with the stored recent URLs. Each rebuild resets
     * selectedIndex, refreshes the whole adapter, and then updates the empty state, the preview
     * and the auto-preview.
     */
    public final void rebuildRows() {
        int currentScope = this.scope;
        String lastGroup = null;
        List channels;
        if (currentScope == 3) {
            channels = CollectionsKt.sortedWith(this.allChannels, new ChannelGroupComparator(7));
        } else {
            channels = RssFeedParser.filterChannels(this.allChannels,
                    currentScope != 1 ? currentScope != 2 ? null : "recent" : "favorites", null,
                    new SettingsManager(this).getRecentChannelUrls(), false);
        }
        AbstractList newRows;
        if (this.scope == 3 && !channels.isEmpty()) {
            ListBuilder builder = new ListBuilder();
            for (Object item : channels) {
                IptvChannel iptvChannel = (IptvChannel) item;
                String group = iptvChannel.getGroup();
                if (group == null) {
                    group = "";
                }
                // Headers depend on channels of one group being contiguous after sorting; a group
                // appearing in two runs would get two headers.
                boolean sameGroup = group.equals(lastGroup);
                Set collapsed = this.collapsedGroups;
                if (!sameGroup) {
                    ArrayList groupChannels = new ArrayList<>();
                    for (Object other : channels) {
                        String otherGroup = ((IptvChannel) other).getGroup();
                        if (otherGroup == null) {
                            otherGroup = "";
                        }
                        if (otherGroup.equals(group)) {
                            groupChannels.add(other);
                        }
                    }
                    String title;
                    // Channels with a null or blank group share the "other" title. A null group
                    // and "" share one key, while a whitespace-only group keeps its own key.
                    if (StringsKt.isBlank(group)) {
                        title = getString(R.string.channels_group_other);
                    } else {
                        title = group;
                    }
                    // The header count covers all of the group's channels even while it is
                    // collapsed. Example: News [A, B] collapsed and Sports [C] open give [News
                    // header 2, Sports header 1, C].
                    int size = groupChannels.size();
                    boolean groupCollapsed = collapsed.contains(group);
                    builder.add(new GroupHeaderItem(title, size, groupCollapsed));
                    lastGroup = group;
                }
                if (!collapsed.contains(group)) {
                    builder.add(new ChannelItem(iptvChannel));
                }
            }
            newRows = (AbstractList) builder.build();
        } else {
            ArrayList channelRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channels, 10));
            for (Object item : channels) {
                channelRows.add(new ChannelItem((IptvChannel) item));
            }
            newRows = channelRows;
        }
        this.rows = newRows;
        // In group scope row 0 is a header, so after a rebuild selectedChannel returns null and
        // the preview shows the no-preview state until the selection moves.
        this.selectedIndex = 0;
        this.adapter.notifyDataSetChanged();
        updateEmptyState();
        updatePreview();
        scheduleAutoPreview();
    }

    /**
     * Replaces the collapsed set with every distinct group key except the one given, with a null
     * group key stored as "". Example: groups {News, Sports, ""} and "Sports" collapse {News, ""};
     * passing null collapses all three. Only the set changes, so callers must run rebuildRows
     * afterwards.
     */
    public final void collapseAllGroupsExcept(String group) {
        Set collapsed = this.collapsedGroups;
        collapsed.clear();
        ArrayList groups = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.allChannels, 10));
        for (Object channel : this.allChannels) {
            String channelGroup = ((IptvChannel) channel).getGroup();
            if (channelGroup == null) {
                channelGroup = "";
            }
            groups.add(channelGroup);
        }
        Set allGroups = CollectionsKt.toSet(groups);
        Set excluded;
        if (group != null) {
            excluded = Collections.singleton(group);
        } else {
            excluded = EmptySet.INSTANCE;
        }
        collapsed.addAll(SetsKt.minus(allGroups, (Iterable) excluded));
    }

    /**
     * Returns null when selectedIndex is out of range or lands on a group header.
     */
    public final IptvChannel selectedChannel() {
        Object row = CollectionsKt.getOrNull(this.rows, this.selectedIndex);
        ChannelItem channelItem = row instanceof ChannelItem ? (ChannelItem) row : null;
        return channelItem != null ? channelItem.channel : null;
    }

    /**
     * Treats index as a row position and passes the channel-row positions to RowHelpers.nearest to
     * pick a target. When that yields nothing, for example when only headers remain, it falls back
     * to row 0, or returns without scrolling if there are no rows.
     */
    public final void scrollToChannel(int index) {
        IntRange range = CollectionsKt.getIndices(this.rows);
        ArrayList channelPositions = new ArrayList<>();
        IntIterator intIterator = range.iterator();
        while (intIterator.hasNext()) {
            Object next = intIterator.next();
            if (this.rows.get(((Number) next).intValue()) instanceof ChannelItem) {
                channelPositions.add(next);
            }
        }
        Integer target = RowHelpers.nearest(index, channelPositions);
        if (target == null) {
            if (CollectionsKt.getIndices(this.rows).isEmpty()) {
                target = null;
            } else {
                target = 0;
            }
            if (target == null) {
                return;
            }
        }
        int position = target;
        this.recyclerView.scrollToPosition(position);
        this.recyclerView.post(new FocusItemTask(this, position, 0));
    }

    /**
     * Returns without action when no channel rows exist. When the selection is a header or out of
     * range, the first channel row is played instead.
     */
    public final void playSelectedChannel() {
        ArrayList channelItems = new ArrayList<>();
        for (Object row : this.rows) {
            if (row instanceof ChannelItem) {
                channelItems.add(row);
            }
        }
        ArrayList channels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channelItems, 10));
        for (Object item : channelItems) {
            channels.add(((ChannelItem) item).channel);
        }
        if (channels.isEmpty()) {
            return;
        }
        IptvChannel channel = selectedChannel();
        if (channel == null) {
            channel = (IptvChannel) CollectionsKt.first(channels);
        }
        int currentScope = this.scope;
        // Scope 0 sends no scope name; the others send favorites, recent or group. scopeArg
        // carries the channel's group, or "" when it has none.
        String scopeName = currentScope != 1 ? currentScope != 2 ? currentScope != 3 ? null : "group" : "recent" : "favorites";
        Object result;
        try {
            String streamUrl = channel.getStreamUrl();
            String group = channel.getGroup();
            String scopeArg = group == null ? "" : group;
            String name = channel.getName();
            Intent intent = new Intent(this, PlayerActivity.class).putExtra("streamUrl", streamUrl)
                    .putExtra("channelName", name).putExtra("scope", scopeName).putExtra("scopeArg", scopeArg);
            startActivity(intent);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any throwable from building the intent or starting the activity becomes a failure
        // result. Only success arms pendingRestore, and a failure with an exception shows a 1900
        // ms toast.
        if (!(result instanceof Failure)) {
            this.pendingRestore = true;
        }
        if (result instanceof Failure && ((Failure) result).exception != null) {
            String message = getString(R.string.toast_player_start_fail);
            ToastUtil.show(this, message, 1900L);
        }
    }
}
