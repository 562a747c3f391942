/*
 * A two-argument callback on MainActivity whose meaning depends on kind: 0 updates a news item's
 * image link, 1 builds the menu dialog for an IPTV channel, 2 builds the menu dialog for an app,
 * and any other value plays a channel. The arguments are untyped and cast per kind, so callers
 * must pass matching pairs: (String, String), (IptvChannel, String), (AppInfo, Boolean) or
 * (IptvChannel, String). Both menus use the dialog_item_menu layout, fill its icon, title and
 * subtitle, and append rows from ViewFactory. Each row's action object holds the dialog, so the
 * action can close it. The first row takes focus, a DialogKeyListener handles keys, and every kind
 * returns Unit.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.ViewFactory;
import com.bumptech.glide.Glide;
import images.IconOptions;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Lambda;

public final class MainDialogLauncher extends Lambda implements Function2 {
    /**
     * Chooses the branch in invoke. 0, 1 and 2 have their own case, and every other value plays a
     * channel.
     */
    public final int kind;
    public final MainActivity activity;

    public MainDialogLauncher(MainActivity activity, int kind) {
        super(2);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MainActivity mainActivity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                String newsUrl = (String) obj;
                String imageUrl = (String) obj2;
                Intrinsics.checkNotNullParameter(newsUrl, "newsUrl");
                Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
                // Both URLs must be non-null or checkNotNullParameter throws before anything
                // launches. NewsLinkUpdater runs on the Main dispatcher in the activity's
                // lifecycle scope, so it stops when the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getMain(), CoroutineStart.DEFAULT, new NewsLinkUpdater(mainActivity, newsUrl, imageUrl, null));
                return unit;
            case 1:
                IptvChannel channel = (IptvChannel) obj;
                String groupName = (String) obj2;
                Intrinsics.checkNotNullParameter(channel, "channel");
                Dialog dialog = new Dialog(mainActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_item_menu);
                Window window = dialog.getWindow();
                if (window != null) {
                    // The window background is made transparent so only what the layout itself
                    // draws is visible around the rows.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                // Glide shows the channel placeholder until the logo loads, and keeps showing it
                // if the logo cannot be loaded.
                Glide.with(mainActivity).load(channel.getLogoUrl()).placeholder(R.drawable.ic_channel_placeholder)
                        .apply(IconOptions.defaults()).into((ImageView) dialog.findViewById(R.id.menu_icon));
                ((TextView) dialog.findViewById(R.id.menu_title)).setText(channel.getName());
                TextView textView = (TextView) dialog.findViewById(R.id.menu_subtitle);
                String group = channel.getGroup();
                // A channel with no group gets an empty subtitle instead of a null text.
                if (group == null) {
                    group = "";
                }
                textView.setText(group);
                ViewGroup viewGroup = (LinearLayout) dialog.findViewById(R.id.menu_rows);
                Intrinsics.checkNotNull(viewGroup);
                String watchLabel = mainActivity.getString(R.string.menu_open);
                Intrinsics.checkNotNullExpressionValue(watchLabel, "getString(...)");
                // The open row is kept in a variable so it can take focus below. Only this action
                // (mode 2) receives groupName.
                View createMenuItem = ViewFactory.createLabelValueRow(mainActivity, viewGroup, R.drawable.ic_menu_open, watchLabel, "", new ChannelMenuAction(dialog, mainActivity, channel, groupName, 2));
                viewGroup.addView(createMenuItem);
                // The favorite row reflects the current state. A favorite channel shows the "on"
                // icon with the remove label, and any other channel shows the "off" icon with the
                // add label.
                int favoriteIcon = channel.isFavorite() ? R.drawable.ic_menu_on : R.drawable.ic_menu_off;
                int favoriteLabelId = channel.isFavorite() ? R.string.menu_favorite_remove : R.string.menu_favorite_add;
                String favoriteLabel = mainActivity.getString(favoriteLabelId);
                Intrinsics.checkNotNullExpressionValue(favoriteLabel, "getString(...)");
                viewGroup.addView(ViewFactory.createLabelValueRow(mainActivity, viewGroup, favoriteIcon, favoriteLabel, "", new ChannelMenuAction(dialog, mainActivity, channel, 0)));
                String moveLabel = mainActivity.getString(R.string.menu_move);
                Intrinsics.checkNotNullExpressionValue(moveLabel, "getString(...)");
                viewGroup.addView(ViewFactory.createLabelValueRow(mainActivity, viewGroup, R.drawable.ic_menu_move, moveLabel, "", new ChannelMenuAction(dialog, mainActivity, channel, 1)));
                // The open row takes focus, so D-pad navigation in the dialog starts there.
                createMenuItem.requestFocus();
                dialog.setOnKeyListener(new DialogKeyListener(dialog, 0));
                dialog.show();
                return unit;
            case 2:
                AppInfo appInfo = (AppInfo) obj;
                // obj2 must be a non-null Boolean. Any other type fails the cast, and null fails
                // the unboxing.
                boolean booleanValue = ((Boolean) obj2).booleanValue();
                Intrinsics.checkNotNullParameter(appInfo, "appInfo");
                Dialog dialog2 = new Dialog(mainActivity);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_item_menu);
                Window window2 = dialog2.getWindow();
                if (window2 != null) {
                    window2.setBackgroundDrawableResource(android.R.color.transparent);
                }
                Glide.with(mainActivity).load(appInfo.getIcon()).apply(IconOptions.defaults())
                        .into((ImageView) dialog2.findViewById(R.id.menu_icon));
                ((TextView) dialog2.findViewById(R.id.menu_title)).setText(appInfo.getName());
                ((TextView) dialog2.findViewById(R.id.menu_subtitle)).setText(appInfo.getPackageName());
                ViewGroup viewGroup2 = (LinearLayout) dialog2.findViewById(R.id.menu_rows);
                Intrinsics.checkNotNull(viewGroup2);
                String openLabel = mainActivity.getString(R.string.menu_open);
                Intrinsics.checkNotNullExpressionValue(openLabel, "getString(...)");
                View createMenuItem2 = ViewFactory.createLabelValueRow(mainActivity, viewGroup2, R.drawable.ic_menu_open, openLabel, "", new AppMenuAction(dialog2, mainActivity, appInfo, 3));
                viewGroup2.addView(createMenuItem2);
                SettingsManager settingsManager = mainActivity.settingsManager;
                if (settingsManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
                    throw null;
                }
                // Membership is checked against the saved package list. The result picks the row's
                // icon and label, and is handed to DismissThenActionLambda so the action knows
                // which way to toggle.
                boolean contains = settingsManager.getQuickAccessApps().contains(appInfo.getPackageName());
                int quickAccessIcon = contains ? R.drawable.ic_menu_on : R.drawable.ic_menu_off;
                int quickAccessLabelId = contains ? R.string.menu_quick_access_remove : R.string.menu_quick_access_add;
                String quickAccessLabel = mainActivity.getString(quickAccessLabelId);
                Intrinsics.checkNotNullExpressionValue(quickAccessLabel, "getString(...)");
                viewGroup2.addView(ViewFactory.createLabelValueRow(mainActivity, viewGroup2, quickAccessIcon, quickAccessLabel, "", new DismissThenActionLambda(dialog2, contains, mainActivity, appInfo)));
                ArrayList arrayList = mainActivity.quickAccessApps;
                // This linear search finds the app's position in the in-memory quick-access list
                // by package name, leaving -1 when it is absent. For example, with packages [a, b,
                // c] and app b, index ends at 1.
                Iterator it = arrayList.iterator();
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
                // Move is offered only when the caller allows it, the app is in the quick-access
                // list, and there are at least two entries to reorder.
                if (booleanValue && index >= 0 && arrayList.size() > 1) {
                    String moveLabel2 = mainActivity.getString(R.string.menu_move);
                    Intrinsics.checkNotNullExpressionValue(moveLabel2, "getString(...)");
                    viewGroup2.addView(ViewFactory.createLabelValueRow(mainActivity, viewGroup2, R.drawable.ic_menu_move, moveLabel2, "", new AppMenuAction(dialog2, mainActivity, appInfo, 0)));
                }
                String appInfoLabel = mainActivity.getString(R.string.menu_app_info);
                Intrinsics.checkNotNullExpressionValue(appInfoLabel, "getString(...)");
                viewGroup2.addView(ViewFactory.createLabelValueRow(mainActivity, viewGroup2, R.drawable.ic_menu_info, appInfoLabel, "", new AppMenuAction(dialog2, mainActivity, appInfo, 1)));
                String packageName = appInfo.getPackageName();
                Intrinsics.checkNotNullParameter(packageName, "packageName");
                // System apps get no uninstall entry
                boolean systemApp = false;
                try {
                    // If the lookup throws, for example because the package is not installed,
                    // systemApp stays false and the uninstall row is still added.
                    ApplicationInfo applicationInfo = mainActivity.getPackageManager().getApplicationInfo(packageName, 0);
                    Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
                    systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                } catch (Exception unused) {
                }
                if (!systemApp) {
                    String uninstallLabel = mainActivity.getString(R.string.menu_uninstall);
                    Intrinsics.checkNotNullExpressionValue(uninstallLabel, "getString(...)");
                    viewGroup2.addView(ViewFactory.createLabelValueRow(mainActivity, viewGroup2, R.drawable.ic_menu_uninstall, uninstallLabel, "", new AppMenuAction(dialog2, mainActivity, appInfo, 2)));
                }
                createMenuItem2.requestFocus();
                // The app menu uses key-listener mode 1, where the channel menu uses mode 0.
                dialog2.setOnKeyListener(new DialogKeyListener(dialog2, 1));
                dialog2.show();
                return unit;
            default:
                IptvChannel channel2 = (IptvChannel) obj;
                String groupName2 = (String) obj2;
                Intrinsics.checkNotNullParameter(channel2, "channel");
                // groupName2 is not null-checked, so playChannel may receive a null group.
                mainActivity.playChannel(channel2, groupName2);
                return unit;
        }
    }
}
