/*
 * Bundles the home screen's parameterless actions into one Function0, whose actionId picks the
 * branch in invoke. Most branches act on the activity and return Unit. They refresh data in the
 * lifecycle scope, open search or settings, build and show the store, calendar and quick-access
 * dialogs, or clear caches. Id 0 instead returns the set of installed package names. Dialog
 * branches create their views, wire click and dismiss listeners and start any background load
 * before showing the dialog. Branch 2 nests a new instance with id 1 as its callback.
 */
package app.home;

import android.util.TypedValue;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewFactory;
import kotlin.collections.CollectionsKt;
import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.repository.StoreRepository;
import com.alnotor.launchpadtv.data.repository.StoreUpdateCallback;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;
import com.alnotor.launchpadtv.ui.settings.SettingsActivity;
import com.alnotor.launchpadtv.ui.search.SearchActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import dialogs.DialogUtils;
import dialogs.DismissClickListener;
import dialogs.DismissHandler;
import dispatch.StoreToggleHandler;
import kotlin.jvm.functions.Function0;
import android.content.BroadcastReceiver;
import lunar.NtpTime;
import lunar.Upcoming;
import lunar.LunarCalendar;
import lunar.LunarDate;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import storeui.StoreInstallCallback;
import theme.ThemeColors;
import toast.ToastUtil;
import views.ViewUtils;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import helpers.PackageChanges;

public final class MainActivityAction extends Lambda implements Function0 {
    public final int actionId;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int actionId) {
        super(0);
        this.actionId = actionId;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 9 are handled explicitly; any other value, including a negative one, runs the
        // cache-clearing default.
        switch (this.actionId) {
            case 0:
                Iterable installedApps = (Iterable) this.activity.installedApps;
                // collectionSizeOrDefault presizes the list to the collection's size, or to 10
                // when installedApps is not a Collection.
                ArrayList packageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(installedApps, 10));
                Iterator iterator = installedApps.iterator();
                while (iterator.hasNext()) {
                    packageNames.add(((AppInfo) iterator.next()).getPackageName());
                }
                // toSet drops duplicates, so two entries with the same package name yield one
                // element, and it keeps first-seen order.
                return CollectionsKt.toSet(packageNames);
            case 1:
                MainActivity mainActivity = this.activity;
                // The background refresh runs on the IO dispatcher but is still cancelled together
                // with the activity's lifecycle.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new BackgroundRefreshCoroutine(mainActivity, null));
                return Unit.INSTANCE;
            case 2:
                // The picker receives an id-1 action as its callback, which does the same work as
                // case 1.
                display.ScreenHelpers.showWeatherLocationPicker(this.activity, this.activity.weatherRepository, new MainActivityAction(this.activity, 1));
                return Unit.INSTANCE;
            case 3:
                MainActivity mainActivity2 = this.activity;
                StoreRepository storeRepository = mainActivity2.storeRepository;
                // A null repository means the activity's late-initialised field is unset, so the
                // else branch throws before any dialog is built.
                if (storeRepository != null) {
                    Dialog storeDialog = DialogUtils.create(mainActivity2, R.layout.dialog_store_picker, true);
                    Window window = storeDialog.getWindow();
                    if (window != null) {
                        // Wrap content on both axes lets the dialog size itself to its content
                        // instead of the window default.
                        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    RecyclerView recyclerView = (RecyclerView) storeDialog.findViewById(R.id.rvStores);
                    TextView titleView = (TextView) storeDialog.findViewById(R.id.tvStoreTitle);
                    TextView closeButton = (TextView) storeDialog.findViewById(R.id.btnClose);
                    TextView refreshButton = (TextView) storeDialog.findViewById(R.id.btnRefresh);
                    // checkNotNull throws if the layout lacks either button, before any listener
                    // is attached.
                    Intrinsics.checkNotNull(closeButton);
                    ViewUtils.applyFocusEffect(closeButton);
                    Intrinsics.checkNotNull(refreshButton);
                    ViewUtils.applyFocusEffect(refreshButton);
                    // itemsRef and adapterRef are shared mutable holders. The toggle handler, the
                    // package-change callback, the load coroutine and the refresh listener all
                    // receive these holders, so each sees whatever list or adapter they currently
                    // hold rather than a copy taken here.
                    Ref.ObjectRef itemsRef = new Ref.ObjectRef();
                    List emptyItems = EmptyList.INSTANCE;
                    // The adapter starts with this empty list and keeps it until other code
                    // replaces it.
                    itemsRef.element = emptyItems;
                    Ref.ObjectRef adapterRef = new Ref.ObjectRef();
                    // The installed package set is taken once, when the dialog opens.
                    Set installedPackages = ViewFactory.getInstalledPackageNames(mainActivity2);
                    StoreInstallCallback repositoryCallback = new StoreInstallCallback(mainActivity2, 5, storeRepository);
                    StoreInstallCallback dialogCallback = new StoreInstallCallback(mainActivity2, 6, storeDialog);
                    StoreToggleHandler toggleHandler = new StoreToggleHandler(itemsRef, mainActivity2, storeRepository, 3);
                    adapterRef.element = new StoreAppsAdapter(emptyItems, installedPackages, repositoryCallback, dialogCallback, toggleHandler);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity2, RecyclerView.VERTICAL, false));
                    Object adapter = adapterRef.element;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    recyclerView.setAdapter((StoreAppsAdapter) adapter);
                    // The receiver handle returned here is passed to the dismiss listener below,
                    // which ties it to the dialog's closing.
                    BroadcastReceiver requestHandle = PackageChanges.register(mainActivity2, new StoreUpdateCallback(adapterRef, 6, mainActivity2));
                    storeDialog.setOnDismissListener(new DismissHandler(mainActivity2, requestHandle, 1));
                    // The load is launched on the IO dispatcher before the dialog is shown, so
                    // showing does not wait for it.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity2), Dispatchers.getIO(), CoroutineStart.DEFAULT, new StoreLoadCoroutine(storeRepository, titleView, mainActivity2, itemsRef, adapterRef, null));
                    refreshButton.setOnClickListener(new StoreActionClickListener(mainActivity2, storeRepository, titleView, itemsRef, adapterRef, 0));
                    closeButton.setOnClickListener(new DismissClickListener(storeDialog, 6));
                    // show comes last, after every listener and the receiver are in place.
                    storeDialog.show();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("storeRepository");
                    throw null;
                }
                return Unit.INSTANCE;
            case 4:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.startActivity(new Intent(mainActivity3, SearchActivity.class));
                return Unit.INSTANCE;
            case 5:
                MainActivity mainActivity4 = this.activity;
                mainActivity4.loadChannels(false);
                mainActivity4.loadStoreApps(false);
                mainActivity4.loadNews(true, false);
                return Unit.INSTANCE;
            case 6:
                MainActivity mainActivity5 = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity5, "<this>");
                Dialog calendarDialog = DialogUtils.create(mainActivity5, R.layout.dialog_lunar_calendar, true);
                List clockEntries = NtpTime.ntpServers;
                TimeZone timeZone = NtpTime.getSettingsTimeZone(mainActivity5);
                Date today = NtpTime.currentDate(mainActivity5);
                // The calendar uses the settings time zone, so day, month and year are the date in
                // that zone, not in the device default.
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.setTime(today);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, March
                // reads as 2 and becomes 3.
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                LunarDate lunarDate = LunarCalendar.solarToLunar(day, month, year);
                // This one flag switches every label below between lunar and plain solar formats.
                boolean lunarEnabled = ViewUtils.isInfoEnabled(mainActivity5);
                ((TextView) calendarDialog.findViewById(R.id.tvDialogSolarDate)).setText(ToastUtil.formatDate(today, timeZone, "EEEE, dd/MM/yyyy"));
                TextView monthLabelView = (TextView) calendarDialog.findViewById(R.id.tvDialogMonthLabel);
                int lunarYear = lunarDate.year;
                String monthLabel;
                if (lunarEnabled) {
                    // A festival name for the date, when one exists, takes precedence over the
                    // generic month label.
                    monthLabel = LunarCalendar.festivalName(day, month, year);
                    if (monthLabel == null) {
                        // When no festival matches, the label string is followed by the lunar
                        // year's stem-branch name.
                        monthLabel = mainActivity5.getString(R.string.calendar_month_label) + " " + LunarCalendar.yearStemBranch(lunarYear);
                    }
                } else {
                    monthLabel = ToastUtil.formatDate(today, timeZone, "MMMM yyyy");
                }
                monthLabelView.setText(monthLabel);
                ((TextView) calendarDialog.findViewById(R.id.tvDialogDayNumber)).setText(lunarEnabled ? lunarDate.day + "/" + lunarDate.month : ToastUtil.formatDate(today, timeZone, "dd"));
                LinearLayout infoRows = (LinearLayout) calendarDialog.findViewById(R.id.llDialogInfoRows);
                if (lunarEnabled) {
                    String string = mainActivity5.getString(R.string.calendar_date_label);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // The leap flag picks between two format strings, each filled with the lunar
                    // day, the month and the year's stem-branch name.
                    String string2 = mainActivity5.getString(lunarDate.leap ? R.string.calendar_leap : R.string.calendar_normal, Integer.valueOf(lunarDate.day), Integer.valueOf(lunarDate.month), LunarCalendar.yearStemBranch(lunarYear));
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    infoRows.addView(ToastUtil.createInfoRow(mainActivity5, string, string2));
                    String string3 = mainActivity5.getString(R.string.calendar_canchi_day);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    // The day's stem index is (jd + 9) mod 10 and its branch index is (jd + 1) mod
                    // 12. For example, jd 1000 gives stem index 9 and branch index 5, so the lists
                    // need at least 10 and 12 entries.
                    int dayNumber = LunarCalendar.toJulianDay(day, month, year);
                    List stems = LunarCalendar.heavenlyStems;
                    String dayStem = (String) stems.get((dayNumber + 9) % 10);
                    List branches = LunarCalendar.earthlyBranches;
                    infoRows.addView(ToastUtil.createInfoRow(mainActivity5, string3, dayStem + " " + (String) branches.get((dayNumber + 1) % 12)));
                    String string4 = mainActivity5.getString(R.string.calendar_canchi_month);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    // The month's stem index is (lunarYear * 12 + month + 3) mod 10 and its branch
                    // index is (month + 1) mod 12. For example, lunar year 100, month 1 gives
                    // (1200 + 4) mod 10 = 4 and a branch index of 2.
                    infoRows.addView(ToastUtil.createInfoRow(mainActivity5, string4, (String) stems.get((lunarYear * 12 + lunarDate.month + 3) % 10) + " " + (String) branches.get((lunarDate.month + 1) % 12)));
                } else {
                    String string5 = mainActivity5.getString(R.string.solar_date_label);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    String solarDate = ToastUtil.formatDate(today, timeZone, "dd/MM/yyyy");
                    Intrinsics.checkNotNullExpressionValue(solarDate, "showCalendarDialog$format(...)");
                    infoRows.addView(ToastUtil.createInfoRow(mainActivity5, string5, solarDate));
                }
                LinearLayout eventList = (LinearLayout) calendarDialog.findViewById(R.id.llDialogEvents);
                // Each reminder becomes one focusable row built in code below; an empty list adds
                // no rows and hides the events title.
                List events = ViewUtils.loadReminders(mainActivity5, 3);
                for (Upcoming event : (List<Upcoming>) events) {
                    int daysLeft = event.daysLeft;
                    // daysLeft 0 uses the holiday label and 1 the free label. Any other value uses
                    // the pinned label filled with the count; for example, 5 fills it with 5.
                    String countdown = daysLeft != 0 ? daysLeft != 1 ? mainActivity5.getString(R.string.calendar_pinned_label, Integer.valueOf(daysLeft)) : mainActivity5.getString(R.string.calendar_free_label) : mainActivity5.getString(R.string.calendar_holiday_label);
                    Intrinsics.checkNotNull(countdown);
                    // Day and month are zero-padded to two digits, so day 3 and month 7 give
                    // 03/07, followed by the separator and the name.
                    String dateLine = String.format(Locale.getDefault(), "%02d/%02d · %s", Arrays.copyOf(new Object[]{Integer.valueOf(event.day), Integer.valueOf(event.month), event.name}, 3));
                    LunarDate eventLunarDate = LunarCalendar.solarToLunar(event.day, event.month, event.year);
                    // The second line is added only when the conversion returns a date; a null
                    // leaves the row with the solar line alone.
                    String lunarLine = eventLunarDate != null ? mainActivity5.getString(eventLunarDate.leap ? R.string.lunar_short_date_leap : R.string.lunar_short_date, Integer.valueOf(eventLunarDate.day), Integer.valueOf(eventLunarDate.month)) : null;
                    LinearLayout eventRow = new LinearLayout(mainActivity5);
                    eventRow.setOrientation(LinearLayout.HORIZONTAL);
                    eventRow.setGravity(Gravity.CENTER_VERTICAL);
                    eventRow.setBackgroundResource(R.drawable.card_bg);
                    // Rows are focusable so that focus navigation can reach them and the focus
                    // effect applies.
                    eventRow.setFocusable(true);
                    ViewUtils.applyFocusEffect(eventRow);
                    eventRow.setPadding(ViewUtils.dp(eventRow, 10), ViewUtils.dp(eventRow, 6), ViewUtils.dp(eventRow, 10), ViewUtils.dp(eventRow, 6));
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowParams.topMargin = ViewUtils.dp(eventRow, 4);
                    eventRow.setLayoutParams(rowParams);
                    LinearLayout textColumn = new LinearLayout(mainActivity5);
                    textColumn.setOrientation(LinearLayout.VERTICAL);
                    // Zero width with weight 1 lets the text column take all the space left after
                    // the countdown badge.
                    textColumn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    TextView dateLineView = new TextView(mainActivity5);
                    dateLineView.setText(dateLine);
                    // getDimension returns pixels, hence COMPLEX_UNIT_PX; passing the value as sp
                    // would scale it a second time.
                    dateLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateLineView.getResources().getDimension(R.dimen.browser_bookmark_title_text_size));
                    dateLineView.setTextColor(ContextCompat.getColor(dateLineView.getContext(), R.color.launchpad_text_primary));
                    dateLineView.setMaxLines(1);
                    dateLineView.setEllipsize(TextUtils.TruncateAt.END);
                    textColumn.addView(dateLineView);
                    if (lunarLine != null) {
                        TextView lunarLineView = new TextView(mainActivity5);
                        lunarLineView.setText(lunarLine);
                        lunarLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lunarLineView.getResources().getDimension(R.dimen.lunar_weekday_text_size));
                        Context context = lunarLineView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        lunarLineView.setTextColor(ThemeColors.subtle(context));
                        lunarLineView.setMaxLines(1);
                        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        subtitleParams.topMargin = ViewUtils.dp(lunarLineView, 1);
                        lunarLineView.setLayoutParams(subtitleParams);
                        textColumn.addView(lunarLineView);
                    }
                    eventRow.addView(textColumn);
                    TextView countdownView = new TextView(mainActivity5);
                    countdownView.setText(countdown);
                    countdownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countdownView.getResources().getDimension(R.dimen.weather_forecast_day_text_size));
                    countdownView.setTextColor(ContextCompat.getColor(countdownView.getContext(), R.color.launchpad_text_secondary));
                    countdownView.setMaxLines(1);
                    ViewGroup.MarginLayoutParams badgeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    badgeParams.setMarginStart(ViewUtils.dp(countdownView, 9));
                    countdownView.setLayoutParams(badgeParams);
                    eventRow.addView(countdownView);
                    eventList.addView(eventRow);
                }
                // The events title is hidden when no reminders were loaded.
                calendarDialog.findViewById(R.id.tvDialogEventsTitle).setVisibility(events.isEmpty() ? View.GONE : View.VISIBLE);
                View doneButton = calendarDialog.findViewById(R.id.btnDialogDone);
                Intrinsics.checkNotNull(doneButton);
                ViewUtils.applyFocusEffect(doneButton);
                doneButton.setOnClickListener(new DismissClickListener(calendarDialog, 2));
                calendarDialog.show();
                return Unit.INSTANCE;
            case 7:
                MainActivity mainActivity6 = this.activity;
                mainActivity6.startActivity(new Intent(mainActivity6, SettingsActivity.class));
                return Unit.INSTANCE;
            case 8:
                MainActivity mainActivity7 = this.activity;
                Dialog dialog = new Dialog(mainActivity7);
                // Android requires the no-title feature to be requested before setContentView,
                // which is why this call comes first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_hidden_apps);
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    // A transparent window background lets only the layout's own background show.
                    window2.setBackgroundDrawableResource(android.R.color.transparent);
                }
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    window3.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                RecyclerView appGrid = (RecyclerView) dialog.findViewById(R.id.rvQuickAccess);
                Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelQuickAccess);
                Button saveButton = (Button) dialog.findViewById(R.id.btnSaveQuickAccess);
                Intrinsics.checkNotNull(cancelButton);
                ViewUtils.applyFocusEffect(cancelButton);
                Intrinsics.checkNotNull(saveButton);
                ViewUtils.applyFocusEffect(saveButton);
                cancelButton.setOnClickListener(new DismissClickListener(dialog, 3));
                LaunchpadViewModel launchpadViewModel = mainActivity7.viewModel;
                if (launchpadViewModel != null) {
                    Object appsData = launchpadViewModel.apps.getValue();
                    // The LiveData holds null until the apps have loaded; the grid is then left
                    // unbound, though the dialog still opens.
                    List apps = (List) appsData;
                    if (apps != null) {
                        InstalledAppsAdapter installedAppsAdapter = new InstalledAppsAdapter(apps);
                        ArrayList quickAccessApps = mainActivity7.quickAccessApps;
                        ArrayList quickAccessPackages = new ArrayList(CollectionsKt.collectionSizeOrDefault(quickAccessApps, 10));
                        for (AppInfo appInfo : (ArrayList<AppInfo>) quickAccessApps) {
                            quickAccessPackages.add(appInfo.getPackageName());
                        }
                        Set selection = installedAppsAdapter.selectedPackages;
                        // The selection is cleared and refilled, so it holds exactly the packages
                        // currently in quick access and nothing left from before.
                        selection.clear();
                        selection.addAll(quickAccessPackages);
                        // notifyDataSetChanged rebinds every cell, so the new selection appears in
                        // the grid.
                        installedAppsAdapter.notifyDataSetChanged();
                        // The grid has four columns per row.
                        appGrid.setLayoutManager(new GridLayoutManager(mainActivity7, 4));
                        appGrid.setAdapter(installedAppsAdapter);
                        // Save is wired only when the grid was bound; with no app list, only
                        // cancel responds.
                        saveButton.setOnClickListener(new ClickHandler(installedAppsAdapter, mainActivity7, dialog, 1));
                    }
                    dialog.show();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return Unit.INSTANCE;
            case 9:
                this.activity.loadNews(true, true);
                return Unit.INSTANCE;
            default:
                MainActivity mainActivity8 = this.activity;
                // The toast appears as soon as the cleanup is launched, without waiting for the IO
                // work to finish.
                String message = mainActivity8.getString(R.string.update_caches_clean);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                ToastUtil.showToast(mainActivity8, message, 1900L);
                // Cleanup runs on the IO dispatcher against the news image disk cache and is tied
                // to the activity's lifecycle.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new com.alnotor.launchpadtv.data.repository.CacheCleanupCoroutine(this.activity.newsRepository.newsImages.diskCache, null));
                return Unit.INSTANCE;
        }
    }
}
