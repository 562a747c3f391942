/*
 * Runs a TV store screen that lists catalog entries on the left and shows a detail panel for the
 * selected one. onCreate binds every view, wires three detail buttons and launches the LoadCatalog
 * coroutine. applyFilter narrows allItems to selectedCategory, hands the result to the adapter and
 * shows details for its first entry. showDetails fills the panel from installedPackages and
 * allVersions, while loadIcon and updateBanner fetch images through Glide keyed by imageSignature.
 * Between onStart and onStop a package-change receiver is registered; showInstallProgress keeps a
 * Job that the Back key cancels while the install block is visible.
 */
package com.alnotor.launchpadtv.ui.store;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import toast.ToastUtil;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import android.content.BroadcastReceiver;

import views.ViewUtils;

import kotlin.ResultKt;

import app.util.ViewFactory;

import androidx.core.content.ContextCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.SharedClickListener;
import app.home.DiffCallback;

import com.bumptech.glide.RequestBuilder;
import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.data.repository.RssFeedParser;
import com.alnotor.launchpadtv.data.repository.VersionSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import views.ScreenHeader;

import base.BaseActivity;

import store.StoreCallback;
import store.DetailButtonListener;
import store.InstallProgressCoroutine;
import store.LoadCatalog;
import store.StoreAdapter;
import store.StoreFormatter;
import store.StoreItem;
import store.VersionComparator;
import store.WatchInstalled;
import helpers.PackageChanges;

/**
 * Store screen: app list with a detail panel, other versions and an install progress block.
 */
public final class StoreActivity extends BaseActivity {

    public static final DiffCallback diffCallback = new DiffCallback(1);
    /**
     * Passed as the Glide ObjectKey signature of every icon and banner request, so a new value
     * makes Glide treat previously cached images as different entries and load them again.
     */
    public long imageSignature;
    /**
     * The list fields start as empty Kotlin collections rather than null, so applyFilter and
     * showDetails can run before any data has been assigned.
     */
    public List allItems = EmptyList.INSTANCE;
    /**
     * Searched by showDetails for entries with the same package name but a different apkUrl, which
     * become the other-versions buttons.
     */
    public List allVersions = EmptyList.INSTANCE;
    /**
     * Decides whether the open and uninstall buttons appear and whether the install button reads
     * as an update.
     */
    public Set installedPackages = EmptySet.INSTANCE;
    /**
     * Null means no filter, and applyFilter then submits allItems itself; otherwise items are kept
     * only when their category is equal to this value.
     */
    public String selectedCategory;
    /**
     * Set only by showDetails, and read by the Back handler to name the app in the cancellation
     * toast.
     */
    public StoreItem selectedItem;
    public LinearLayout headerContainer;

    public RecyclerView list;
    public TextView emptyText;
    public final StoreAdapter adapter = new StoreAdapter(this);

    public View installBlock;

    public android.widget.ImageView detailIcon;
    public android.widget.ImageView detailBanner;
    public TextView detailBannerLabel;
    public TextView detailName;
    public TextView detailMeta;
    public TextView detailDescription;
    public TextView detailInstall;
    public LinearLayout detailVersions;
    public TextView detailVersionsLabel;

    public TextView detailOpen;
    public TextView detailUninstall;

    /**
     * Both repositories are created on first access through StoreCallback with indices 2 and 3,
     * not during construction.
     */
    public final Lazy storeRepositoryLazy = LazyKt.lazy(new StoreCallback(this, 2));
    public final Lazy appRepositoryLazy = LazyKt.lazy(new StoreCallback(this, 3));

    /**
     * Non-null only between onStart and onStop.
     */
    public BroadcastReceiver installReceiver;

    /**
     * Holds the coroutine started by showInstallProgress, so the Back key can cancel it.
     */
    public Job installJob;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Each lookup is checked with checkNotNullExpressionValue before the cast, so a missing id
        // in activity_store throws a NullPointerException here instead of failing later on first
        // use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        display.ScreenHelpers.applyOverscan(this);

        View headerView = findViewById(R.id.store_header);
        Intrinsics.checkNotNullExpressionValue(headerView, "findViewById(...)");
        this.headerContainer = (LinearLayout) headerView;
        View listView = findViewById(R.id.list);
        Intrinsics.checkNotNullExpressionValue(listView, "findViewById(...)");
        this.list = (RecyclerView) listView;
        View emptyView = findViewById(R.id.empty_text);
        Intrinsics.checkNotNullExpressionValue(emptyView, "findViewById(...)");
        this.emptyText = (TextView) emptyView;
        View installView = findViewById(R.id.install_block);
        Intrinsics.checkNotNullExpressionValue(installView, "findViewById(...)");
        this.installBlock = installView;
        View iconView = findViewById(R.id.detail_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.detailIcon = (android.widget.ImageView) iconView;
        View bannerView = findViewById(R.id.detail_banner);
        Intrinsics.checkNotNullExpressionValue(bannerView, "findViewById(...)");
        this.detailBanner = (android.widget.ImageView) bannerView;
        View bannerLabelView = findViewById(R.id.detail_banner_label);
        Intrinsics.checkNotNullExpressionValue(bannerLabelView, "findViewById(...)");
        this.detailBannerLabel = (TextView) bannerLabelView;
        View nameView = findViewById(R.id.detail_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.detailName = (TextView) nameView;
        View metaView = findViewById(R.id.detail_meta);
        Intrinsics.checkNotNullExpressionValue(metaView, "findViewById(...)");
        this.detailMeta = (TextView) metaView;
        View descriptionView = findViewById(R.id.detail_description);
        Intrinsics.checkNotNullExpressionValue(descriptionView, "findViewById(...)");
        this.detailDescription = (TextView) descriptionView;
        View installButtonView = findViewById(R.id.detail_install);
        Intrinsics.checkNotNullExpressionValue(installButtonView, "findViewById(...)");
        this.detailInstall = (TextView) installButtonView;
        View versionsLabelView = findViewById(R.id.detail_versions_label);
        Intrinsics.checkNotNullExpressionValue(versionsLabelView, "findViewById(...)");
        this.detailVersionsLabel = (TextView) versionsLabelView;
        View versionsView = findViewById(R.id.detail_versions);
        Intrinsics.checkNotNullExpressionValue(versionsView, "findViewById(...)");
        this.detailVersions = (LinearLayout) versionsView;
        View openView = findViewById(R.id.detail_open);
        Intrinsics.checkNotNullExpressionValue(openView, "findViewById(...)");
        this.detailOpen = (TextView) openView;
        View uninstallView = findViewById(R.id.detail_uninstall);
        Intrinsics.checkNotNullExpressionValue(uninstallView, "findViewById(...)");
        this.detailUninstall = (TextView) uninstallView;
        ScreenHeader.show(this, R.string.app_store_title, null, R.string.header_back);
        // Vertical, non-reversed layout for the app list.
        this.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.list.setAdapter(this.adapter);
        ViewUtils.makeFocusable(this.detailInstall);
        // The three detail buttons share one listener class and are told apart by the index 0, 1
        // or 2.
        this.detailInstall.setOnClickListener(new DetailButtonListener(this, 0));
        ViewUtils.makeFocusable(this.detailOpen);
        this.detailOpen.setOnClickListener(new DetailButtonListener(this, 1));
        ViewUtils.makeFocusable(this.detailUninstall);
        this.detailUninstall.setOnClickListener(new DetailButtonListener(this, 2));
        // Launched only after every view field is assigned, because lifecycleScope dispatches on
        // the main thread immediately and the coroutine may touch those fields at once; it is
        // cancelled when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadCatalog(this, false, null));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while an install is running cancels it instead of leaving the screen
        if (keyCode == KeyEvent.KEYCODE_BACK && this.installBlock.getVisibility() == View.VISIBLE) {
            // The field is cleared before cancelling, so a later Back press finds no job and only
            // hides the block again.
            Job job = this.installJob;
            this.installJob = null;
            if (job != null) {
                job.cancel(null);
            }
            this.installBlock.setVisibility(View.GONE);
            StoreItem item = this.selectedItem;
            if (item != null) {
                String message = getString(R.string.install_cancelled, item.app.getName());
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                // The toast stays up for 1900 ms; it is skipped when nothing is selected.
                ToastUtil.show(this, message, 1900L);
            }
            // Returning true consumes the key, so the activity stays open; any other key, or Back
            // with the block hidden, gets the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered again on every start and dropped in onStop, so package changes are only
        // received while the screen is visible.
        this.installReceiver = PackageChanges.register(this, new StoreCallback(this, 0));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WatchInstalled(this, null));
    }

    @Override
    public final void onStop() {
        super.onStop();
        BroadcastReceiver receiver = this.installReceiver;
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the throwable is caught and wrapped in a failure value that is
                // discarded, so onStop never throws here.
                unregisterReceiver(receiver);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        // Cleared so that a second onStop without an onStart skips the unregister.
        this.installReceiver = null;
    }

    /**
     * Example: allItems [A(games), B(tools), C(games)] with selectedCategory "games" gives [A, C],
     * and the panel shows A; with a null category the same allItems list is submitted unchanged.
     */
    public final void applyFilter() {
        List filtered;
        String category = this.selectedCategory;
        if (category != null) {
            filtered = new ArrayList();
            for (Object item : this.allItems) {
                if (Intrinsics.areEqual(((StoreItem) item).category, category)) {
                    filtered.add(item);
                }
            }
        } else {
            filtered = this.allItems;
        }
        this.adapter.submit(filtered);
        // With an empty result the empty text shows, the detail panel hides and showDetails(null)
        // resets the panel fields.
        this.emptyText.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
        // Looked up on every call rather than kept in a field.
        View detailPanel = findViewById(R.id.detail_panel);
        detailPanel.setVisibility(!filtered.isEmpty() ? View.VISIBLE : View.GONE);
        StoreItem storeItem = (StoreItem) CollectionsKt.firstOrNull(filtered);
        showDetails(storeItem);
    }

    /**
     * Builds one header chip whose tag and click listener carry the category; a null category
     * matches a null selectedCategory, so that chip is selected while no filter is active.
     */
    public final TextView createCategoryChip(String label, String category) {
        TextView textView = new TextView(this);
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(ViewUtils.dpToPx(textView, 11), 0, ViewUtils.dpToPx(textView, 11), 0);
        textView.setBackgroundResource(R.drawable.bg_category_chip);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already converted to pixels, is
        // applied without scaling it a second time.
        textView.setTextSize(0, textView.getResources().getDimension(R.dimen.if_caption_size));
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.tv_text_primary));
        textView.setFocusable(true);
        textView.setClickable(true);
        textView.setSelected(Intrinsics.areEqual(category, this.selectedCategory));
        textView.setTag(category);
        // WRAP_CONTENT width and MATCH_PARENT height, so chips fill the header
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 6 dp of space after each chip.
        layoutParams.setMarginEnd(ViewUtils.dpToPx(textView, 6));
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new SharedClickListener(this, 12, category));
        return textView;
    }

    public final void showInstallProgress(StoreItem storeItem) {
        View statusView = this.installBlock.findViewById(R.id.install_dynamic);
        Intrinsics.checkNotNullExpressionValue(statusView, "findViewById(...)");
        TextView statusText = (TextView) statusView;
        View percentView = this.installBlock.findViewById(R.id.install_dynamic_detail);
        Intrinsics.checkNotNullExpressionValue(percentView, "findViewById(...)");
        TextView percentText = (TextView) percentView;
        View progressView = this.installBlock.findViewById(R.id.install_progress);
        Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
        ProgressBar progressBar = (ProgressBar) progressView;
        this.installBlock.setVisibility(View.VISIBLE);
        // The block is reset to zero progress before the coroutine starts, so values left over
        // from an earlier install are not shown.
        statusText.setText(getString(R.string.install_dynamic_downloading, storeItem.app.getName(), storeItem.app.getVersion()));
        progressBar.setProgress(0);
        percentText.setText(getString(R.string.install_percent, 0, 0, 0));
        // The new Job replaces the installJob field; InstallProgressCoroutine receives the bar and
        // percent text and updates them itself.
        this.installJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InstallProgressCoroutine(this, storeItem, progressBar, percentText, null));
    }

    public final void loadIcon(StoreAppDto storeAppDto, android.widget.ImageView imageView) {
        String iconUrl = storeAppDto.getIconUrl();
        // Only null or empty URLs take this path; a blank but non-empty URL is still passed to
        // Glide, unlike updateBanner, which checks isBlank.
        if (iconUrl == null || iconUrl.length() == 0) {
            imageView.setImageResource(R.drawable.ic_pro_app);
            return;
        }
        // The same placeholder is used while loading. imageSignature is passed to every icon and
        // banner request.
        RequestBuilder request = Glide.with(this).load(storeAppDto.getIconUrl()).signature(new ObjectKey(imageSignature)).placeholder(R.drawable.ic_pro_app);
        request.into(imageView);
    }

    /**
     * Fills the detail panel for one item, or resets it to the pick prompt with all three buttons
     * hidden when the item is null.
     */
    public final void showDetails(StoreItem storeItem) {
        boolean installed;
        this.selectedItem = storeItem;
        if (storeItem == null) {
            this.detailName.setText(R.string.h_store_pick);
            this.detailMeta.setText("");
            this.detailDescription.setText("");
            this.detailIcon.setImageDrawable(null);
            updateBanner(null);
            this.detailInstall.setVisibility(View.GONE);
            this.detailOpen.setVisibility(View.GONE);
            this.detailUninstall.setVisibility(View.GONE);
            return;
        }
        StoreAppDto storeAppDto = storeItem.app;
        // Install is shown for any item, while open and uninstall appear only for packages found
        // in installedPackages.
        installed = this.installedPackages.contains(storeAppDto.getPackageName());
        this.detailInstall.setVisibility(View.VISIBLE);
        this.detailOpen.setVisibility(installed ? View.VISIBLE : View.GONE);
        this.detailUninstall.setVisibility(installed ? View.VISIBLE : View.GONE);
        this.detailName.setText(storeAppDto.getName());
        this.detailMeta.setText(StoreFormatter.format(this, storeAppDto, storeItem.category, 8));
        TextView descriptionView = this.detailDescription;
        ArrayList lines = new ArrayList();
        String description = storeAppDto.getDescription();
        // A null or blank description adds no line, so the text then starts with the package line.
        if (description != null) {
            String nonBlank = (StringsKt.isBlank(description) ? null : description);
            if (nonBlank != null) {
                lines.add(nonBlank);
            }
        }
        lines.add(getString(R.string.store_package, storeAppDto.getPackageName()));
        lines.add(getString(R.string.store_version, storeAppDto.getVersion()));
        Integer minSdk = storeAppDto.getMinSdk();
        if (minSdk != null) {
            // When androidVersionName returns null for the level, no requirement line is added.
            String versionName = RssFeedParser.androidVersionName(minSdk.intValue());
            if (versionName != null) {
                int deviceSdk = Build.VERSION.SDK_INT;
                Integer requiredSdk = storeAppDto.getMinSdk();
                // The plain line is used when the device level is at least minSdk and the warning
                // line otherwise; for example minSdk 26 on a level-25 device gives the warning.
                lines.add((requiredSdk != null ? requiredSdk.intValue() : 0) <= deviceSdk ? getString(R.string.store_need_android, versionName) : getString(R.string.store_need_android_warn, versionName));
            }
        }
        // File type: extension of the URL path without query and fragment, "apk" if there is none
        String apkUrl = storeAppDto.getApkUrl();
        String withoutQuery = StringsKt.substringBefore(apkUrl, '?', apkUrl);
        String withoutFragment = StringsKt.substringBefore(withoutQuery, '#', withoutQuery);
        // Example: ".../dl/app.v2.apk?x=1#top" loses the query and fragment, keeps "app.v2.apk"
        // after the last slash and then "apk" after the last dot, giving "APK"; a last segment
        // with no dot gives the default "apk". Locale.ROOT keeps the upper-casing free of
        // locale-specific letter rules.
        String fileType = StringsKt.substringAfterLast(StringsKt.substringAfterLast(withoutFragment, '/', withoutFragment), '.', "apk").toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(fileType, "toUpperCase(...)");
        lines.add(getString(R.string.store_apk, fileType));
        Number sizeBytes = storeAppDto.getSizeBytes();
        if (sizeBytes != null) {
            long bytes = sizeBytes.longValue();
            Locale locale = Locale.US;
            // Decimal megabytes with a dot separator from Locale.US; for example 15,360,000 bytes
            // gives 15.36, printed as "15.4".
            String megabytes = String.format(locale, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(bytes / 1000000.0d)}, 1));
            lines.add(getString(R.string.store_size, megabytes));
        }
        // Only the first 16 characters of the hash are shown; take returns the whole string when
        // it is shorter.
        lines.add(getString(R.string.store_sha, StringsKt.take(storeAppDto.getSha256(), 16)));
        // A limit of -1 means no truncation, so every line is joined with newlines.
        descriptionView.setText(CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null));
        this.detailInstall.setText(installed ? R.string.install_update : R.string.install_btn);
        // Buttons from the previous item are removed before the new ones are added, otherwise they
        // would pile up.
        this.detailVersions.removeAllViews();
        List list = this.allVersions;
        ArrayList otherVersions = new ArrayList();
        for (Object item : list) {
            StoreItem other = (StoreItem) item;
            // The shown entry itself is excluded by its apkUrl, so only builds of the same package
            // reached through other URLs remain.
            if (Intrinsics.areEqual(other.app.getPackageName(), storeAppDto.getPackageName()) && !Intrinsics.areEqual(other.app.getApkUrl(), storeAppDto.getApkUrl())) {
                otherVersions.add(item);
            }
        }
        List sortedVersions = CollectionsKt.sortedWith(otherVersions, new VersionComparator());
        // The label and the list are hidden together when nothing else
        // is available.
        int versionsVisibility = sortedVersions.isEmpty() ? View.GONE : View.VISIBLE;
        this.detailVersionsLabel.setVisibility(versionsVisibility);
        this.detailVersions.setVisibility(versionsVisibility);
        // At most four versions are shown, taken in the order set by VersionComparator.
        for (StoreItem version : (List<StoreItem>) CollectionsKt.take(sortedVersions, 4)) {
            TextView button = ViewFactory.createActionButton(this, StoreFormatter.format(this, version.app, null, 12), new VersionSelectListener(this, 11, version));
            button.setGravity(Gravity.CENTER_VERTICAL);
            // 28 dp height and 5 dp bottom margin are converted with the display density and
            // truncated by the int cast; at density 1.5 that gives 42 px and 7 px.
            int height = (int) (28 * getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            int bottomMargin = (int) (5 * getResources().getDisplayMetrics().density);
            ((android.widget.LinearLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
            button.setLayoutParams(layoutParams);
            this.detailVersions.addView(button);
        }
        // Images are requested last, after all the text fields are set.
        loadIcon(storeAppDto, this.detailIcon);
        updateBanner(storeAppDto.getBannerUrl());
    }

    public final void updateBanner(String bannerUrl) {
        // For a null or blank URL the drawable is cleared so that the previous item's banner is
        // not kept, and the label is shown in its place.
        if (bannerUrl == null || StringsKt.isBlank(bannerUrl)) {
            this.detailBanner.setVisibility(View.GONE);
            this.detailBanner.setImageDrawable(null);
            this.detailBannerLabel.setVisibility(View.VISIBLE);
        } else {
            this.detailBanner.setVisibility(View.VISIBLE);
            this.detailBannerLabel.setVisibility(View.GONE);
            // centerCrop fills the banner view, and the shared signature ties the cache entry to
            // imageSignature as in loadIcon.
            Glide.with(this).load(bannerUrl).signature(new ObjectKey(this.imageSignature)).centerCrop().into(this.detailBanner);
        }
    }
}
