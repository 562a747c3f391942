package com.alnotor.launchpadtv.ui.store;

import kotlin.Lazy;
import kotlin.LazyKt;

import collections.CollectionUtils;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import toast.ToastUtil;

import checks.Checks;

import text.StringUtils;
import text.TextUtils;

import concurrent.CoroutineLauncher;
import kotlinx.coroutines.Job;

import android.content.BroadcastReceiver;

import views.ViewUtils;

import results.ResultFactory;

import app.util.ViewFactory;

import androidx.core.content.ContextCompat;

import android.os.Build;
import android.os.Bundle;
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

import dialogs.Dialogs;

import base.BaseActivity;

import store.AdbConnection;
import store.ClickListener;
import store.InstallProgressCoroutine;
import store.LoadCatalog;
import store.StoreAdapter;
import store.StoreFormatter;
import store.StoreItem;
import store.VersionComparator;
import store.WatchInstalled;

/**
 * Store screen: app list with a detail panel, other versions and an install progress block.
 */
public final class StoreActivity extends BaseActivity {

    public static final DiffCallback logger = new DiffCallback(1);
    public long transformSeed;
    public List allItems = EmptyList.INSTANCE;
    public List allVersions = EmptyList.INSTANCE;
    public Set installedPackages = EmptySet.INSTANCE;
    public String selectedCategory;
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

    public final Lazy sessionLazy = LazyKt.lazy(new AdbConnection(this, 2));
    public final Lazy installerLazy = LazyKt.lazy(new AdbConnection(this, 3));

    public BroadcastReceiver installReceiver;

    public Job installJob;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        android.support.v4.media.session.b_2.c(this);

        View findViewById = findViewById(R.id.store_header);
        Checks.checkNotNull(findViewById, "findViewById(...)");
        this.headerContainer = (LinearLayout) findViewById;
        View findViewById2 = findViewById(R.id.list);
        Checks.checkNotNull(findViewById2, "findViewById(...)");
        this.list = (RecyclerView) findViewById2;
        View findViewById3 = findViewById(R.id.empty_text);
        Checks.checkNotNull(findViewById3, "findViewById(...)");
        this.emptyText = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.install_block);
        Checks.checkNotNull(findViewById4, "findViewById(...)");
        this.installBlock = findViewById4;
        View findViewById5 = findViewById(R.id.detail_icon);
        Checks.checkNotNull(findViewById5, "findViewById(...)");
        this.detailIcon = (android.widget.ImageView) findViewById5;
        View findViewById6 = findViewById(R.id.detail_banner);
        Checks.checkNotNull(findViewById6, "findViewById(...)");
        this.detailBanner = (android.widget.ImageView) findViewById6;
        View findViewById7 = findViewById(R.id.detail_banner_label);
        Checks.checkNotNull(findViewById7, "findViewById(...)");
        this.detailBannerLabel = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.detail_name);
        Checks.checkNotNull(findViewById8, "findViewById(...)");
        this.detailName = (TextView) findViewById8;
        View findViewById9 = findViewById(R.id.detail_meta);
        Checks.checkNotNull(findViewById9, "findViewById(...)");
        this.detailMeta = (TextView) findViewById9;
        View findViewById10 = findViewById(R.id.detail_description);
        Checks.checkNotNull(findViewById10, "findViewById(...)");
        this.detailDescription = (TextView) findViewById10;
        View findViewById11 = findViewById(R.id.detail_install);
        Checks.checkNotNull(findViewById11, "findViewById(...)");
        this.detailInstall = (TextView) findViewById11;
        View findViewById12 = findViewById(R.id.detail_versions_label);
        Checks.checkNotNull(findViewById12, "findViewById(...)");
        this.detailVersionsLabel = (TextView) findViewById12;
        View findViewById13 = findViewById(R.id.detail_versions);
        Checks.checkNotNull(findViewById13, "findViewById(...)");
        this.detailVersions = (LinearLayout) findViewById13;
        View findViewById14 = findViewById(R.id.detail_open);
        Checks.checkNotNull(findViewById14, "findViewById(...)");
        this.detailOpen = (TextView) findViewById14;
        View findViewById15 = findViewById(R.id.detail_uninstall);
        Checks.checkNotNull(findViewById15, "findViewById(...)");
        this.detailUninstall = (TextView) findViewById15;
        Dialogs.show(this, R.string.app_store_title, null, 2131886172);
        // 1 is vertical orientation.
        this.list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, 1, false));
        this.list.setAdapter(this.adapter);
        ViewUtils.makeFocusable(this.detailInstall);
        this.detailInstall.setOnClickListener(new ClickListener(this, 0));
        ViewUtils.makeFocusable(this.detailOpen);
        this.detailOpen.setOnClickListener(new ClickListener(this, 1));
        ViewUtils.makeFocusable(this.detailUninstall);
        this.detailUninstall.setOnClickListener(new ClickListener(this, 2));
        // The catalog loads once per creation in the lifecycle scope, and loading stops when the
        // activity is destroyed.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new LoadCatalog(this, false, null), 3);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while an install is running cancels it instead of leaving the screen
        if (keyCode == KeyEvent.KEYCODE_BACK && this.installBlock.getVisibility() == View.VISIBLE) {
            // The field is cleared before cancelling, so a later Back press or a new install never
            // touches the finished job.
            Job job = this.installJob;
            this.installJob = null;
            if (job != null) {
                job.cancel(null);
            }
            // Hiding the block also makes the next Back press leave the screen, because the check
            // above keys on its visibility.
            this.installBlock.setVisibility(View.GONE);
            StoreItem item = this.selectedItem;
            if (item != null) {
                String string = getString(R.string.install_cancelled, item.app.getName());
                Checks.checkNotNull(string, "getString(...)");
                ToastUtil.show(this, string, 1900L);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The receiver is registered in onStart and paired with the unregister in onStop, so
        // installs are only watched while the screen is visible.
        this.installReceiver = com.bumptech.glide.c_2.C(this, new AdbConnection(this, 0));
        // The installed-package watcher runs per start, so the state is refreshed after returning
        // from another app.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new WatchInstalled(this, null), 3);
    }

    @Override
    public final void onStop() {
        super.onStop();
        BroadcastReceiver glideRequestHandle = this.installReceiver;
        if (glideRequestHandle != null) {
            try {
                // Unregister failures are only logged. The field is cleared regardless, so a
                // second stop does not retry.
                unregisterReceiver(glideRequestHandle);
            } catch (Throwable th) {
                ResultFactory.logError(th);
            }
        }
        this.installReceiver = null;
    }

    public final void applyFilter() {
        List listTake;
        String str = this.selectedCategory;
        if (str != null) {
            listTake = new ArrayList();
            // A null category means no filter, and the adapter gets allItems itself rather than a
            // copy.
            for (Object obj : this.allItems) {
                if (Checks.areEqual(((StoreItem) obj).category, str)) {
                    listTake.add(obj);
                }
            }
        } else {
            listTake = this.allItems;
        }
        this.adapter.submit(listTake);
        // An empty result shows the empty text and hides the detail panel. A non-empty result does
        // the reverse.
        this.emptyText.setVisibility(listTake.isEmpty() ? 0 : 8);
        View apply_filter_to_specs = findViewById(R.id.detail_panel);
        apply_filter_to_specs.setVisibility(!listTake.isEmpty() ? 0 : 8);
        // The first visible item becomes the selection. An empty list passes null, which resets
        // the detail panel.
        StoreItem storeItem = (StoreItem) CollectionUtils.firstOrNull(listTake);
        showDetails(storeItem);
    }

    public final TextView createCategoryChip(String str, String str2) {
        TextView textView = new TextView(this);
        textView.setText(str);
        // 17 is center gravity.
        textView.setGravity(17);
        textView.setPadding(ViewUtils.dpToPx(textView, 11), 0, ViewUtils.dpToPx(textView, 11), 0);
        textView.setBackgroundResource(R.drawable.bg_category_chip);
        textView.setTextSize(0, textView.getResources().getDimension(R.dimen.if_caption_size));
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.tv_text_primary));
        textView.setFocusable(true);
        textView.setClickable(true);
        // A chip is selected when its tag equals selectedCategory. A null tag therefore matches
        // the unfiltered state.
        textView.setSelected(Checks.areEqual(str2, this.selectedCategory));
        textView.setTag(str2);
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, so chips fill the header
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
        layoutParams.setMarginEnd(ViewUtils.dpToPx(textView, 6));
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new SharedClickListener(this, 12, str2));
        return textView;
    }

    public final void showInstallProgress(StoreItem storeItem) {
        View view = this.installBlock;
        View view2 = view.findViewById(R.id.install_dynamic);
        Checks.checkNotNull(view2, "findViewById(...)");
        TextView textView = (TextView) view2;
        View view3 = this.installBlock;
        View view4 = view3.findViewById(R.id.install_dynamic_detail);
        Checks.checkNotNull(view4, "findViewById(...)");
        TextView textView2 = (TextView) view4;
        View view5 = this.installBlock;
        View view6 = view5.findViewById(R.id.install_progress);
        Checks.checkNotNull(view6, "findViewById(...)");
        ProgressBar progressBar = (ProgressBar) view6;
        // The block is reset to 0% before the coroutine starts, so values from an earlier install
        // are never shown.
        this.installBlock.setVisibility(0);
        textView.setText(getString(R.string.install_dynamic_downloading, storeItem.app.getName(), storeItem.app.getVersion()));
        progressBar.setProgress(0);
        textView2.setText(getString(R.string.install_percent, 0, 0, 0));
        // The job is kept so that Back in onKeyDown can cancel it.
        this.installJob = CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new InstallProgressCoroutine(this, storeItem, progressBar, textView2, null), 3);
    }

    public final void loadIcon(StoreAppDto storeAppDto, android.widget.ImageView imageView) {
        String iconUrl = storeAppDto.getIconUrl();
        // A null or empty icon URL sets the placeholder directly and starts no image request.
        if (iconUrl == null || iconUrl.length() == 0) {
            imageView.setImageResource(R.drawable.ic_pro_app);
            return;
        }
        // The same placeholder is used while loading. transformSeed is passed to every icon and
        // banner transform.
        RequestBuilder requestBuildBuild = (RequestBuilder) ((RequestBuilder) Glide.with(this).load(storeAppDto.getIconUrl()).signature(new ObjectKey(transformSeed))).placeholder(R.drawable.ic_pro_app);
        requestBuildBuild.into(imageView);
    }

    public final void showDetails(StoreItem storeItem) {
        boolean zContains;
        this.selectedItem = storeItem;
        // With no selection, the panel shows the pick prompt and hides every action button, so no
        // action can run against a stale item.
        if (storeItem == null) {
            this.detailName.setText(R.string.h_store_pick);
            this.detailMeta.setText("");
            this.detailDescription.setText("");
            this.detailIcon.setImageDrawable(null);
            updateBanner(null);
            this.detailInstall.setVisibility(8);
            this.detailOpen.setVisibility(8);
            this.detailUninstall.setVisibility(8);
            return;
        }
        StoreAppDto storeAppDto = storeItem.app;
        zContains = this.installedPackages.contains(storeAppDto.getPackageName());
        this.detailInstall.setVisibility(0);
        // Open and Uninstall are only offered for packages in installedPackages. The same check
        // turns the install button into an update button.
        this.detailOpen.setVisibility(zContains ? 0 : 8);
        this.detailUninstall.setVisibility(zContains ? 0 : 8);
        this.detailName.setText(storeAppDto.getName());
        this.detailMeta.setText(StoreFormatter.format(this, storeAppDto, storeItem.category, 8));
        TextView textView = this.detailDescription;
        ArrayList arrayList = new ArrayList();
        String description = storeAppDto.getDescription();
        if (description != null) {
            // A blank description is dropped, so the text never starts with an empty line.
            String str = (StringUtils.isBlank(description) ? null : description);
            if (str != null) {
                arrayList.add(str);
            }
        }
        arrayList.add(getString(R.string.store_package, storeAppDto.getPackageName()));
        arrayList.add(getString(R.string.store_version, storeAppDto.getVersion()));
        Integer minSdk = storeAppDto.getMinSdk();
        if (minSdk != null) {
            // The line is only added when the API level maps to a name. Unknown levels add
            // nothing.
            String strVersionName = RssFeedParser.androidVersionName(minSdk.intValue());
            if (strVersionName != null) {
                int i = Build.VERSION.SDK_INT;
                Integer minSdk2 = storeAppDto.getMinSdk();
                // When minSdk is at or below the device's SDK_INT, the plain requirement line is
                // shown. Otherwise the warning variant is used. The item is still listed and
                // installable either way.
                arrayList.add((minSdk2 != null ? minSdk2.intValue() : 0) <= i ? getString(R.string.store_need_android, strVersionName) : getString(R.string.store_need_android_warn, strVersionName));
            }
        }
        // File type: extension of the URL path without query and fragment, "apk" if there is none
        String apkUrl = storeAppDto.getApkUrl();
        String withoutQuery = TextUtils.substringBefore(apkUrl, '?', apkUrl);
        String withoutFragment = TextUtils.substringBefore(withoutQuery, '#', withoutQuery);
        String upperCase = TextUtils.substringAfterLast(TextUtils.substringAfterLast(withoutFragment, '/', withoutFragment), '.', "apk").toUpperCase(Locale.ROOT);
        Checks.checkNotNull(upperCase, "toUpperCase(...)");
        arrayList.add(getString(R.string.store_apk, upperCase));
        Number sizeBytes = storeAppDto.getSizeBytes();
        if (sizeBytes != null) {
            long jLongValue = sizeBytes.longValue();
            Locale locale = Locale.US;
            // Size is in decimal megabytes with one decimal. For example, 15,300,000 bytes shows
            // "15.3". Locale.US keeps '.' as the separator whatever the device language is.
            String str2 = String.format(locale, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(jLongValue / 1000000.0d)}, 1));
            arrayList.add(getString(R.string.store_size, str2));
        }
        // Only the first 16 characters of the SHA-256 are shown, enough to compare by eye.
        arrayList.add(getString(R.string.store_sha, TextUtils.takeFirst(16, storeAppDto.getSha256())));
        textView.setText(CollectionUtils.joinToString(arrayList, "\n", null, null, null, 62));
        // The label depends on the same installed check as the buttons above.
        this.detailInstall.setText(zContains ? R.string.install_update : R.string.install_btn);
        this.detailVersions.removeAllViews();
        List list = this.allVersions;
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : list) {
            StoreItem storeItem2 = (StoreItem) obj;
            // "Other versions" means the same package with a different APK URL. Comparing URLs is
            // what keeps the entry being shown out of its own list.
            if (Checks.areEqual(storeItem2.app.getPackageName(), storeAppDto.getPackageName()) && !Checks.areEqual(storeItem2.app.getApkUrl(), storeAppDto.getApkUrl())) {
                arrayList2.add(obj);
            }
        }
        List sortedVersions = CollectionUtils.sortedWith(arrayList2, new VersionComparator());
        // 8 is GONE and 0 is VISIBLE. The label and the list are hidden together when nothing else
        // is available.
        int i2 = sortedVersions.isEmpty() ? 8 : 0;
        this.detailVersionsLabel.setVisibility(i2);
        this.detailVersions.setVisibility(i2);
        // At most four alternatives are listed, in VersionComparator order.
        for (StoreItem storeItem3 : (List<StoreItem>) CollectionUtils.take(sortedVersions, 4)) {
            TextView textViewCreate = ViewFactory.createActionButton(this, StoreFormatter.format(this, storeItem3.app, null, 12), new VersionSelectListener(this, 11, storeItem3));
            textViewCreate.setGravity(16);
            // Dimensions are converted from dp by hand. For example, 28 dp at density 2.0 gives a
            // 56 px row with a 10 px bottom margin.
            int i3 = (int) (28 * getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, i3);
            int i4 = (int) (5 * getResources().getDisplayMetrics().density);
            ((android.widget.LinearLayout.LayoutParams) layoutParams).bottomMargin = i4;
            textViewCreate.setLayoutParams(layoutParams);
            this.detailVersions.addView(textViewCreate);
        }
        loadIcon(storeAppDto, this.detailIcon);
        updateBanner(storeAppDto.getBannerUrl());
    }

    public final void updateBanner(String str) {
        // Without a banner URL, the text label replaces the image, and the old drawable is cleared
        // so a previous app's banner cannot remain.
        if (str == null || StringUtils.isBlank(str)) {
            this.detailBanner.setVisibility(8);
            this.detailBanner.setImageDrawable(null);
            this.detailBannerLabel.setVisibility(0);
        } else {
            this.detailBanner.setVisibility(0);
            this.detailBannerLabel.setVisibility(8);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(str).signature(new ObjectKey(this.transformSeed))).centerCrop()).into(this.detailBanner);
        }
    }
}
