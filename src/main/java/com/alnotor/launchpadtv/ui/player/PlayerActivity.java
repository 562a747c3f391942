/*
 * Plays IPTV channels full screen with a timed info overlay and an action row. onCreate binds the
 * views and launches ChannelLoader in the lifecycle scope, onStart builds a ChannelPlayer and
 * plays currentIndex, and onStop releases the player again. Key presses go first to digitInput,
 * then either step through scopedChannels via stepChannel or open the action row. Each channel
 * switch shown here goes through playChannelAt, which wraps the index into channels, plays the
 * channel, saves its URL and refreshes the overlay. stepChannel matches entries between
 * scopedChannels and channels by stream URL, while currentIndex indexes channels.
 */
package com.alnotor.launchpadtv.ui.player;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import toast.ToastUtil;

import input.ChannelNumberInput;

import animation.HideOnFadeEnd;

import kotlin.jvm.internal.Intrinsics;

import controller.DialerController;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.util.ViewFactory;

import app.player.ActionClickListener;
import app.player.ChannelLoader;
import app.player.ChannelPlayer;
import app.player.FocusHighlightListener;
import app.player.NavigationCallback;
import app.player.PlayerEventListener;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.repository.IptvRepository;
import com.alnotor.launchpadtv.domain.model.IptvChannel;

import base.BaseActivity;

import androidx.core.content.ContextCompat;

import text.TextFormatter;

import tasks.HideOverlayRunnable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public final class PlayerActivity extends BaseActivity {

    /**
     * Set from the launching intent's "channelName" extra in onCreate.
     */
    public String channelName;
    /**
     * The lateinit-style view fields below are null until onCreate binds them; reading one earlier
     * throws through throwUninitializedPropertyAccessException instead of a plain
     * NullPointerException.
     */
    public PlayerView playerView;
    public View overlay;
    public View scrimTop;
    public View scrimBottom;
    public TextView overlayLogo;
    public ImageView overlayLogoImage;
    public TextView overlayName;
    public TextView overlayBitrate;
    public TextView overlayHint;
    public TextView btnFavorite;
    public TextView btnChannelList;
    public View actions;
    public ProgressBar buffering;
    /**
     * Holds a value only between setupPlayer in onStart and onStop, which sets it back to null;
     * methods reading it check for null first.
     */
    public ChannelPlayer playerSession;
    public IptvRepository iptvRepository;
    /**
     * Index into channels, not into scopedChannels; playChannelAt sets it to the wrapped position,
     * or -1 when channels is empty.
     */
    public int currentIndex;
    public String streamUrl;
    /**
     * Full channel list; stepChannel resolves its target here by stream URL and playChannelAt
     * indexes into it.
     */
    public List channels;
    /**
     * scope and scopeArg come from intent extras.
     */
    public String scope;
    public String scopeArg;
    /**
     * Subset that channel up/down steps through. When it is empty, stepChannel does nothing.
     */
    public List scopedChannels;

    public DialerController dialerController;

    /**
     * Stream URLs of favourite channels. Being a set, it holds each URL once and keeps the order
     * of insertion; updateFavoriteButton tests membership here.
     */
    public final LinkedHashSet favoriteUrls;
    public final ChannelNumberInput digitInput;
    public final HideOverlayRunnable hideOverlayRunnable;

    public PlayerActivity() {
        EmptyList empty;
        // Both lists start as the shared empty list, so the isEmpty checks in onKeyDown and
        // onStart work before any channels are loaded.
        channels = empty = EmptyList.INSTANCE;
        favoriteUrls = new LinkedHashSet();
        scopedChannels = empty;
        digitInput = new ChannelNumberInput(new NavigationCallback(this, 0), new NavigationCallback(this, 1));
        hideOverlayRunnable = new HideOverlayRunnable(17, this);
    }

    /**
     * Fades a view in or out over 200 ms. Showing a view that is already VISIBLE fades it in from
     * its current alpha, so a running fade-in is not restarted from alpha 0 and a running fade-out
     * is taken over. Any running animation is cancelled first so an earlier fade's end action
     * cannot undo this one.
     */
    public static void fadeView(View view, boolean show) {
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        if (show) {
            if (view.getVisibility() != View.VISIBLE) view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            animator.alpha(1.0f).setDuration(200L).start();
        } else {
            animator.alpha(0.0f).setDuration(200L).withEndAction(new HideOnFadeEnd(view, 4)).start();
        }
    }

    /**
     * Picks the remove or add label by whether the channel's stream URL is in favoriteUrls, so the
     * button follows the set, not the channel's own favourite flag.
     */
    public final void updateFavoriteButton(IptvChannel channel) {
        TextView view = btnFavorite;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnFavorite");
            throw null;
        }
        view.setText(favoriteUrls.contains(channel.getStreamUrl()) ? R.string.action_favorite_remove : R.string.action_favorite);
    }

    /**
     * Removing the pending runnable before posting restarts the 5 s countdown. Without it,
     * repeated calls would queue several hides, and an older one would close the overlay early.
     */
    public final void scheduleOverlayHide() {
        View overlayView = overlay;
        if (overlayView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlay");
            throw null;
        }
        HideOverlayRunnable hideOverlayRunnable = this.hideOverlayRunnable;
        overlayView.removeCallbacks(hideOverlayRunnable);
        overlayView = overlay;
        if (overlayView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlay");
            throw null;
        }
        overlayView.postDelayed(hideOverlayRunnable, 5000L);
    }

    /**
     * Fills the overlay for a channel, makes it visible, fades in the top scrim and starts the
     * hide timer. Callers that need a different state, such as resetOverlay, must run after it.
     */
    public final void showChannelOverlay(IptvChannel channel) {
        String logoUrl = channel.getLogoUrl();
        // A non-empty logo URL shows the image view and loads the image into it. Otherwise the
        // text logo is shown with TextFormatter.logoText of the name in the accent colour. Each
        // branch hides the other view.
        if (logoUrl != null && logoUrl.length() != 0) {
            TextView logoText = overlayLogo;
            if (logoText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayLogo");
                throw null;
            }
            logoText.setVisibility(View.GONE);
            ImageView logoImage = overlayLogoImage;
            if (logoImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayLogoImage");
                throw null;
            }
            logoImage.setVisibility(View.VISIBLE);
            ImageView target = overlayLogoImage;
            if (target == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayLogoImage");
                throw null;
            }
            ImageView box = overlayLogoImage;
            if (box == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayLogoImage");
                throw null;
            }
            ViewFactory.loadImageInto(target, logoUrl, box);
        } else {
            ImageView logoImage = overlayLogoImage;
            if (logoImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayLogoImage");
                throw null;
            }
            logoImage.setVisibility(View.GONE);
            TextView logoText = overlayLogo;
            if (logoText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayLogo");
                throw null;
            }
            logoText.setVisibility(View.VISIBLE);
            logoText = overlayLogo;
            if (logoText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("overlayLogo");
                throw null;
            }
            String name = channel.getName();
            Intrinsics.checkNotNullParameter(name, "name");
            logoText.setText(TextFormatter.logoText(name));
            logoText.setTextColor(ContextCompat.getColor(logoText.getContext(), R.color.accent));
        }
        TextView nameView = overlayName;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayName");
            throw null;
        }
        // The label counts from 1: currentIndex 0 with name News gives "1. News".
        nameView.setText((currentIndex + 1) + ". " + channel.getName());
        TextView hintView = overlayHint;
        if (hintView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHint");
            throw null;
        }
        hintView.setText(R.string.hint_playing);
        // Reads the video format of the current player, so it reflects whatever stream is loaded
        // at this moment.
        updateBitrateLabel();
        updateFavoriteButton(channel);
        View overlayView = overlay;
        if (overlayView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlay");
            throw null;
        }
        overlayView.setVisibility(View.VISIBLE);
        View scrimView = scrimTop;
        if (scrimView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrimTop");
            throw null;
        }
        fadeView(scrimView, true);
        scheduleOverlayHide();
    }

    /**
     * Called after showChannelOverlay when playback fails. It replaces the playing hint with the
     * error hint, hides the bitrate label, and cancels the pending hide so the overlay stays on
     * screen.
     */
    public final void resetOverlay() {
        TextView hintView = overlayHint;
        if (hintView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayHint");
            throw null;
        }
        hintView.setText(R.string.hint_error);
        View bitrateView = overlayBitrate;
        if (bitrateView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBitrate");
            throw null;
        }
        bitrateView.setVisibility(View.GONE);
        View overlayView = overlay;
        if (overlayView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlay");
            throw null;
        }
        overlayView.removeCallbacks(hideOverlayRunnable);
    }

    /**
     * Steps through scopedChannels starting from the channel at currentIndex, matching by stream
     * URL, and plays the result in channels. Example: scoped URLs a, b, b, c with b playing. The
     * search finds b at position 1, so forward skips the second b and lands on c, while backward
     * lands on a.
     */
    public final void stepChannel(boolean forward) {
        List scoped = scopedChannels;
        String streamUrl = null;
        IptvChannel current = (IptvChannel) CollectionsKt.getOrNull(channels, currentIndex);
        if (current != null) {
            streamUrl = current.getStreamUrl();
        }
        Intrinsics.checkNotNullParameter(scoped, "scoped");
        String targetUrl = null;
        // The search finds the first scoped entry whose URL equals the current one, or -1 when
        // none does.
        if (!scoped.isEmpty()) {
            Iterator it = scoped.iterator();
            int currentPosition = 0;
            while (true) {
                if (it.hasNext()) {
                    if (Intrinsics.areEqual(((IptvChannel) it.next()).getStreamUrl(), streamUrl)) {
                        break;
                    }
                    currentPosition++;
                } else {
                    currentPosition = -1;
                    break;
                }
            }
            // When the current stream is not in the scope (also when currentIndex is outside
            // channels, so streamUrl stays null), the last scoped channel is taken.
            if (currentPosition < 0) {
                targetUrl = ((IptvChannel) CollectionsKt.last(scoped)).getStreamUrl();
            } else {
                int step = forward ? 1 : -1;
                int size = scoped.size();
                // The double modulo keeps the result in 0..size-1 even when currentPosition + step
                // is -1; for currentPosition = 0, size = 5 and backward, (-1 % 5 + 5) % 5 = 4,
                // whereas plain % would give -1.
                int next = ((currentPosition + step) % size + size) % size;
                // skip neighbours that carry the same stream
                while (next != currentPosition && Intrinsics.areEqual(((IptvChannel) scoped.get(next)).getStreamUrl(), streamUrl)) {
                    int scopedSize = scoped.size();
                    next = ((next + step) % scopedSize + scopedSize) % scopedSize;
                }
                // If every scoped entry carries the current URL, the loop stops back at
                // currentPosition and the same stream is picked again.
                targetUrl = ((IptvChannel) scoped.get(next)).getStreamUrl();
            }
        }
        // From here the first entry in channels with the target URL is played; a URL that is
        // absent from channels leaves playback unchanged.
        if (targetUrl == null) return;
        Iterator it = channels.iterator();
        int index = 0;
        int targetIndex;
        while (true) {
            if (it.hasNext()) {
                if (Intrinsics.areEqual(((IptvChannel) it.next()).getStreamUrl(), targetUrl)) {
                    targetIndex = index;
                    break;
                }
                index++;
            } else {
                targetIndex = -1;
                break;
            }
        }
        if (targetIndex >= 0) {
            playChannelAt(targetIndex);
        }
    }

    /**
     * While the action row is visible, Back runs the overlay-hide runnable at once instead of
     * leaving the activity.
     */
    @Override
    public final void onBackPressed() {
        View view = actions;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actions");
            throw null;
        }
        if (view.getVisibility() == View.VISIBLE) {
            hideOverlayRunnable.run();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Binds every view, reads the launch extras, wires the action buttons, then shows the
        // spinner and loads channels in a coroutine.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        View playerViewById = findViewById(R.id.player_view);
        Intrinsics.checkNotNullExpressionValue(playerViewById, "findViewById(...)");
        playerView = (PlayerView) playerViewById;
        View overlayView = findViewById(R.id.overlay);
        Intrinsics.checkNotNullExpressionValue(overlayView, "findViewById(...)");
        overlay = overlayView;
        View logoView = findViewById(R.id.channel_logo);
        Intrinsics.checkNotNullExpressionValue(logoView, "findViewById(...)");
        overlayLogo = (TextView) logoView;
        View logoImageView = findViewById(R.id.channel_logo_image);
        Intrinsics.checkNotNullExpressionValue(logoImageView, "findViewById(...)");
        overlayLogoImage = (ImageView) logoImageView;
        View nameView = findViewById(R.id.channel_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        overlayName = (TextView) nameView;
        View bitrateView = findViewById(R.id.channel_bitrate);
        Intrinsics.checkNotNullExpressionValue(bitrateView, "findViewById(...)");
        overlayBitrate = (TextView) bitrateView;
        View hintView = findViewById(R.id.channel_hint);
        Intrinsics.checkNotNullExpressionValue(hintView, "findViewById(...)");
        overlayHint = (TextView) hintView;
        View bufferingView = findViewById(R.id.buffering);
        Intrinsics.checkNotNullExpressionValue(bufferingView, "findViewById(...)");
        buffering = (ProgressBar) bufferingView;
        View scrimTopView = findViewById(R.id.scrim_top);
        Intrinsics.checkNotNullExpressionValue(scrimTopView, "findViewById(...)");
        scrimTop = scrimTopView;
        View scrimBottomView = findViewById(R.id.scrim_bottom);
        Intrinsics.checkNotNullExpressionValue(scrimBottomView, "findViewById(...)");
        scrimBottom = scrimBottomView;
        View actionsView = findViewById(R.id.actions);
        Intrinsics.checkNotNullExpressionValue(actionsView, "findViewById(...)");
        actions = actionsView;
        View favoriteView = findViewById(R.id.btn_favorite);
        Intrinsics.checkNotNullExpressionValue(favoriteView, "findViewById(...)");
        btnFavorite = (TextView) favoriteView;
        View channelListView = findViewById(R.id.btn_channel_list);
        Intrinsics.checkNotNullExpressionValue(channelListView, "findViewById(...)");
        btnChannelList = (TextView) channelListView;
        // The audio button is kept only in a local; it receives its click and focus listeners here
        // and is not reached again.
        View audioView = findViewById(R.id.btn_audio);
        Intrinsics.checkNotNullExpressionValue(audioView, "findViewById(...)");
        TextView audioButton = (TextView) audioView;
        iptvRepository = new IptvRepository(this);
        streamUrl = getIntent().getStringExtra("streamUrl");
        channelName = getIntent().getStringExtra("channelName");
        scope = getIntent().getStringExtra("scope");
        scopeArg = getIntent().getStringExtra("scopeArg");
        // Reads whatever channels holds at this point. It only adds to favoriteUrls and never
        // clears it.
        loadFavorites();
        TextView favoriteButton = btnFavorite;
        if (favoriteButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnFavorite");
            throw null;
        }
        // The three buttons share ActionClickListener and differ only by the integer passed with
        // it.
        favoriteButton.setOnClickListener(new ActionClickListener(this, 0));
        TextView channelListButton = btnChannelList;
        if (channelListButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnChannelList");
            throw null;
        }
        channelListButton.setOnClickListener(new ActionClickListener(this, 1));
        audioButton.setOnClickListener(new ActionClickListener(this, 2));
        for (Object item : (Iterable) CollectionsKt.listOf(new TextView[]{favoriteButton, channelListButton, audioButton})) {
            TextView button = (TextView) item;
            // Each button gets its own FocusHighlightListener with the display density, so any
            // size it applies scales with the screen.
            float density = getResources().getDisplayMetrics().density;
            button.setOnFocusChangeListener(new FocusHighlightListener(density, this));
        }
        ProgressBar progressBar = buffering;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buffering");
            throw null;
        }
        progressBar.setVisibility(View.VISIBLE);
        // lifecycleScope ties ChannelLoader to this activity's lifecycle, and the coroutine is
        // cancelled when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChannelLoader(this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a key reaches digitInput; repeats from holding a key skip
        // it and fall through to the normal handling below.
        if ((event != null ? event.getRepeatCount() : 0) == 0 && digitInput.handleKey(keyCode)) {
            return true;
        }
        // With no channels loaded, every key except those digitInput took keeps its default
        // handling.
        if (channels.isEmpty()) return super.onKeyDown(keyCode, event);
        // DPAD_UP and CHANNEL_DOWN both reach stepChannel(false) at the
        // bottom; DPAD_DOWN and CHANNEL_UP step forward.
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                stepChannel(true);
                return true;
            }
            // DPAD_CENTER and ENTER open the overlay along with the
            // action row.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                showChannelOverlay((IptvChannel) channels.get(currentIndex));
                View actionsView = actions;
                if (actionsView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actions");
                    throw null;
                }
                actionsView.setVisibility(View.VISIBLE);
                View scrimView = scrimBottom;
                if (scrimView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrimBottom");
                    throw null;
                }
                fadeView(scrimView, true);
                actionsView = actions;
                if (actionsView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actions");
                    throw null;
                }
                // Focus moves to the channel list button only when nothing inside the row has
                // focus yet. A later press then leaves the user's current button focused.
                if (actionsView.findFocus() == null) {
                    View channelListButton = btnChannelList;
                    if (channelListButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnChannelList");
                        throw null;
                    }
                    channelListButton.requestFocus();
                }
                scheduleOverlayHide();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                stepChannel(true);
                return true;
            }
            // Keys not handled above fall through to the default. If the overlay is showing, its
            // hide timer restarts first, so moving between action buttons keeps it open.
            if (keyCode != KeyEvent.KEYCODE_CHANNEL_DOWN) {
                View view = overlay;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("overlay");
                    throw null;
                }
                if (view.getVisibility() == View.VISIBLE) scheduleOverlayHide();
                return super.onKeyDown(keyCode, event);
            }
        }
        stepChannel(false);
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        setupPlayer();
        if (!channels.isEmpty()) playChannelAt(currentIndex);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The view is detached before release so it never holds a released player.
        PlayerView playerView = this.playerView;
        if (playerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        playerView.setPlayer(null);
        ChannelPlayer channelPlayer = playerSession;
        if (channelPlayer != null) {
            // The ExoPlayer, the DRM session and the multicast helper are released in that order.
            // Clearing playerSession afterwards makes later null checks skip the player.
            channelPlayer.exoPlayer.release();
            channelPlayer.releaseDrmSession();
            channelPlayer.multicastHelper.release();
        }
        playerSession = null;
    }

    /**
     * Creates the session, attaches its ExoPlayer to the view, and makes it start as soon as media
     * is ready. PlayerEventListener receives the player's events from then on.
     */
    public final void setupPlayer() {
        this.playerSession = new ChannelPlayer(this, "toàn màn hình");
        PlayerView playerView = this.playerView;
        if (playerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerView");
            throw null;
        }
        ExoPlayer exoPlayer = this.playerSession.exoPlayer;
        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.addListener(new PlayerEventListener(this));
    }

    /**
     * Example: with 10 channels, index -1 gives 9 and index 10 gives 0, so stepping past either
     * end wraps.
     */
    public final void playChannelAt(int index) {
        List list = channels;
        int listSize = list.size();
        int position;
        if (listSize == 0) {
            position = -1;
        } else {
            // wrap the index around in both directions
            position = ((index % listSize) + listSize) % listSize;
        }
        currentIndex = position;
        if (position < 0) return;
        IptvChannel channel = (IptvChannel) list.get(position);
        ChannelPlayer channelPlayer = playerSession;
        // On success the URL is saved as the last channel. When play returns false, or no session
        // exists, the overlay is shown and then reset to the error state, and a message with the
        // channel name is shown through ToastUtil.
        if (channelPlayer != null && channelPlayer.play(channel)) {
            IptvRepository iptvRepository = this.iptvRepository;
            if (iptvRepository == null) {
                Intrinsics.throwUninitializedPropertyAccessException("iptvRepository");
                throw null;
            }
            iptvRepository.settings.saveLastChannelUrl(channel.getStreamUrl());
            showChannelOverlay(channel);
        } else {
            showChannelOverlay(channel);
            resetOverlay();
            String message = getString(R.string.error_channel, channel.getName());
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            ToastUtil.show(this, message, 1900L);
        }
    }

    /**
     * Collects the stream URLs of channels flagged as favourite into favoriteUrls.
     */
    public final void loadFavorites() {
        ArrayList favorites = new ArrayList();
        for (Object item : channels) {
            if (((IptvChannel) item).isFavorite()) favorites.add(item);
        }
        Iterator it = favorites.iterator();
        while (it.hasNext()) {
            this.favoriteUrls.add(((IptvChannel) it.next()).getStreamUrl());
        }
    }

    /**
     * Shows the current video bitrate in megabits per second, or hides the label when it is
     * unknown or not positive.
     */
    public final void updateBitrateLabel() {
        ChannelPlayer channelPlayer = playerSession;
        ExoPlayer exoPlayer = channelPlayer != null ? channelPlayer.exoPlayer : null;
        Format videoFormat = exoPlayer != null ? exoPlayer.getVideoFormat() : null;
        int bitrate = videoFormat != null ? videoFormat.bitrate : Format.NO_VALUE;
        // NO_VALUE is itself negative, so the <= 0 test alone would cover it; both send the label
        // to GONE.
        if (bitrate == Format.NO_VALUE || bitrate <= 0) {
            View bitrateView = overlayBitrate;
            if (bitrateView != null) {
                bitrateView.setVisibility(View.GONE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlayBitrate");
                throw null;
            }
        }
        TextView bitrateView = overlayBitrate;
        if (bitrateView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBitrate");
            throw null;
        }
        Locale locale = Locale.US;
        // Format.bitrate is in bits per second: 4500000 gives 4.5, formatted to one decimal.
        // Locale.US keeps the decimal point a dot on every device locale.
        String label = getString(R.string.channel_bitrate, String.format(locale, "%.1f", Arrays.copyOf(new Object[]{Float.valueOf(bitrate / 1000000.0f)}, 1)));
        bitrateView.setText(label);
        bitrateView = overlayBitrate;
        if (bitrateView != null) {
            bitrateView.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("overlayBitrate");
            throw null;
        }
    }
}
