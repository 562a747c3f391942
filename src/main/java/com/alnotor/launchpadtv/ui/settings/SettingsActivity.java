/*
 * Builds a two-pane settings screen: a left menu with one row per SettingsRow from rowsLazy, and a
 * right content panel. selectMenu clears that panel and refills it from the chosen row's content
 * function. menuItems holds the row views in the same order as the rows, so one index selects
 * both, and selectedIndex records the current one. dispatchKeyEvent moves D-pad focus between the
 * panes. onSaveInstanceState and onCreate carry the menu index and the String tag of the focused
 * view across recreation. An optional "section" intent extra is resolved through SECTION_TITLES to
 * a row by its title resource; that row is selected and its onClick runs once.
 */
package com.alnotor.launchpadtv.ui.settings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntProgression;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.util.ViewFactory;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

import androidx.core.content.pm.PackageInfoCompat;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.settings.SettingsAction;
import settingspages.SettingsFocusListener;
import app.settings.SettingsClockTicker;
import app.settings.SettingsRow;

import actions.RestoreFocusRunnable;

import channellist.OptionClickListener;

import kotlin.ranges.RangesKt;
import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.local.TvInputs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import theme.ThemeColors;
import views.ScreenHeader;

import base.BaseActivity;

public final class SettingsActivity extends BaseActivity {

    /** Section key to the title resource of its menu row. */
    public static final Map SECTION_TITLES;

    // ─── State ────────────────────────────────────────────────────────────────
    public final Lazy featureFlagsLazy = LazyKt.lazy(new SettingsAction(6, this));

    /**
     * Created on first use by getSettingsManager and reused afterwards.
     */
    public final Lazy settingsManagerLazy = LazyKt.lazy(new SettingsAction(19, this));

    /**
     * menuContainer and contentContainer are assigned in onCreate. Every later read of
     * contentContainer checks for null and throws UninitializedPropertyAccessException if it
     * happens too early.
     */
    public LinearLayout menuContainer;

    public LinearLayout contentContainer;

    /**
     * Row views added in onCreate, one per SettingsRow and in the same order. dispatchKeyEvent,
     * selectMenu and the initial focus all index into this list.
     */
    public final ArrayList menuItems = new ArrayList();

    /**
     * Index of the highlighted menu row. Only selectMenu sets it; it is saved as "menuIndex" and
     * applied again in onResume.
     */
    public int selectedIndex;

    /**
     * The SettingsRow list, built on first access. onCreate and selectMenu both read it, and its
     * indices line up with menuItems.
     */
    public final Lazy rowsLazy = LazyKt.lazy(new SettingsAction(18, this));

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // Only key-down events are redirected. Key-up and other actions go straight to the default
        // handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                List menuItemList = menuItems;
                Intrinsics.checkNotNullParameter(menuItemList, "<this>");
                // DPAD_RIGHT from any menu row jumps to the first visible focusable view in the
                // content panel. The event is consumed even when the panel has nothing focusable,
                // so focus then stays on the menu row.
                if (menuItemList.contains(focused)) {
                    LinearLayout content = this.contentContainer;
                    if (content == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                        throw null;
                    }
                    View firstFocusable = findFirstFocusable(content);
                    if (firstFocusable != null) {
                        firstFocusable.requestFocus();
                    }
                    return true;
                }
            }
            // DPAD_LEFT from inside the content goes back to the selected menu row only when the
            // normal left focus search finds nothing or leaves the panel. Moves that stay within
            // the panel keep the default handling.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && focused != null && isInContent(focused)) {
                View nextFocus = focused.focusSearch(View.FOCUS_LEFT);
                if (nextFocus == null || !isInContent(nextFocus)) {
                    ((View) menuItems.get(selectedIndex)).requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Returns the first visible, focusable view in {@code view} or its descendants, or null. */
    public static View findFirstFocusable(View view) {
        // Searches depth-first in pre-order: a focusable group is returned before its children are
        // checked. Any view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view.isFocusable())
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                Intrinsics.checkNotNullExpressionValue(child, "getChildAt(...)");
                View result = findFirstFocusable(child);
                if (result != null)
                    return result;
            }
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Stays 0 when the computed index is negative; this is how the clamp below handles that
        // case.
        int safeIndex = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        display.ScreenHelpers.applyOverscan(this);
        // The clock coroutine runs on the main dispatcher inside the lifecycle scope, so it runs
        // on the UI thread and is cancelled when the activity is destroyed.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new SettingsClockTicker(this, null));
        View menuView = findViewById(R.id.settingsMenuContainer);
        Intrinsics.checkNotNullExpressionValue(menuView, "findViewById(...)");
        menuContainer = ((LinearLayout) menuView);
        View contentView = findViewById(R.id.settingsContentContainer);
        Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(...)");
        contentContainer = ((LinearLayout) contentView);
        // contentView and contentContainer are the same view. It is made non-focusable and gives
        // its descendants first claim on focus, so focus lands on the controls inside rather than
        // on the panel.
        contentContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        contentView.setFocusable(false);

        // Subtitle with version info
        String version;
        // The subtitle gets the version name, or "?" when it is null, followed by the long version
        // code in parentheses, in the form name(code). Any exception while reading package info
        // leaves just "?".
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
            if (version == null)
                version = "?";
            version = version + '(' + PackageInfoCompat.getLongVersionCode(info) + ')';
        } catch (Exception ignored) {
            version = "?";
        }
        ScreenHeader.show(this, R.string.settings_title, getString(R.string.settings_subtitle, version), R.string.header_back);

        // Build left-menu rows
        List rows = (List) rowsLazy.getValue();
        int i = 0;
        for (Object rowItem : rows) {
            int next = i + 1;
            // Overflow guard for the running index, the same check Kotlin's indexed iteration
            // makes.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            SettingsRow row = (SettingsRow) rowItem;
            View rowView = getLayoutInflater().inflate(R.layout.item_settings_row, menuContainer, false);
            ((TextView) rowView.findViewById(R.id.textTitle)).setText(row.titleRes);
            ((ImageView) rowView.findViewById(R.id.iconView)).setImageResource(row.iconRes);
            // The click and focus listeners get the row's position, which is also its index in
            // menuItems.
            rowView.setOnClickListener(new OptionClickListener(row, this, i));
            rowView.setOnFocusChangeListener(new SettingsFocusListener(i, this));
            menuContainer.addView(rowView);
            menuItems.add(rowView);
            i = next;
        }

        // Resolve initial menu index
        String sectionKey = getIntent().getStringExtra("section");
        Integer matchedIndex = null;
        // An unknown key, or a key whose title resource no row uses, leaves matchedIndex null.
        // Otherwise matchedIndex is the first row whose titleRes equals the mapped resource.
        if (sectionKey != null) {
            Integer titleRes = (Integer) SECTION_TITLES.get(sectionKey);
            if (titleRes != null) {
                int titleResInt = titleRes.intValue();
                int found = -1;
                int idx = 0;
                for (Object r : rows) {
                    if (((SettingsRow) r).titleRes == titleResInt) {
                        found = idx;
                        break;
                    }
                    idx++;
                }
                matchedIndex = found < 0 ? null : found;
            }
        }
        // Order of preference: the intent section, then the saved "menuIndex", then 0.
        int initialIndex;
        if (matchedIndex != null) {
            initialIndex = matchedIndex.intValue();
        } else if (savedInstanceState != null) {
            initialIndex = savedInstanceState.getInt("menuIndex");
        } else {
            initialIndex = 0;
        }
        // Clamps into the valid row indices: an empty row list throws, a negative index becomes 0,
        // and an index past the end becomes the last one. With 10 rows, a saved 12 gives 9 and -3
        // gives 0.
        IntRange range = CollectionsKt.getIndices((Collection) rows);
        if (range.isEmpty()) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: " + range + ".");
        }
        if (initialIndex >= 0) {
            safeIndex = range.getLast();
            if (initialIndex <= safeIndex) {
                safeIndex = initialIndex;
            }
        }
        selectMenu(safeIndex);
        // Run the page's open action when launched with a section key
        if (matchedIndex != null) {
            // Only a section named in the intent triggers onClick; a saved index or the default
            // does not. The row is already selected and its content built when onClick runs, and a
            // row without onClick is just selected.
            Function0 onOpen = ((SettingsRow) rows.get(safeIndex)).onClick;
            if (onOpen != null)
                onOpen.invoke();
        }
        // Focus goes back to the content view with the saved tag if that view exists and accepts
        // focus; otherwise it goes to the selected menu row.
        String savedFocusTag = savedInstanceState != null ? savedInstanceState.getString("focusTag") : null;

        boolean restored = false;
        if (savedFocusTag != null) {
            View contentRoot = contentContainer;
            if (contentRoot == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                throw null;
            }
            View target = contentRoot.findViewWithTag(savedFocusTag);
            if (target != null && target.requestFocus())
                restored = true;
        }
        if (!restored)
            ((View) menuItems.get(safeIndex)).requestFocus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the current page from its content function each time the screen resumes. The
        // guard avoids indexing an empty menu.
        if (!menuItems.isEmpty())
            selectMenu(selectedIndex);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // The index is always saved. The focus tag is saved only when the focused view carries a
        // String tag, which is what onCreate and selectMenu look up with findViewWithTag.
        outState.putInt("menuIndex", selectedIndex);
        View focused = getCurrentFocus();
        String focusTag;
        if (focused != null) {
            Object tag = focused.getTag();
            focusTag = tag instanceof String ? (String) tag : null;
        } else {
            focusTag = null;
        }
        if (focusTag != null)
            outState.putString("focusTag", focusTag);
    }

    /**
     * Returns, in order, the direct children of the content panel whose tag is a String starting
     * with "code:" (case-sensitive). Nested views are not searched.
     */
    public static final ArrayList contentCodeViews(SettingsActivity activity) {
        ViewGroup vg = activity.contentContainer;
        if (vg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
            throw null;
        }
        IntProgression range = RangesKt.until(0, vg.getChildCount());
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator it = range.iterator();
        while (it.hasNext()) {
            int index = it.next();
            ViewGroup container = activity.contentContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                throw null;
            }
            list.add(container.getChildAt(index));
        }
        ArrayList result = new ArrayList();

        // Filter: tag is non-null string starting with "code:"
        for (Object child : list) {
            Object tag = ((View) child).getTag();
            String tagString = (tag instanceof String) ? (String) tag : null;
            if (tagString != null && StringsKt.startsWith(tagString, "code:", false)) {
                result.add(child);
            }
        }

        return result;
    }

    public static final void showAutoStartInput(SettingsActivity activity, List entries, TextView target) {
        // Picks the first entry whose name equals the stored value. Intrinsics.areEqual is
        // null-safe, so a null stored value would match an entry with a null name.
        String autoStartInput = activity.getSettingsManager().getAutoStartInput();

        // Match by name
        Object match = null;
        for (Object entry : entries) {
            if (Intrinsics.areEqual(((TvInputs.Spec) entry).getName(), autoStartInput)) {
                match = entry;
                break;
            }
        }
        TvInputs.Spec selected = (TvInputs.Spec) match;

        // The target is shown in every case. A match with a non-null name shows that name;
        // anything else shows the auto_start_input_none string.
        target.setVisibility(View.VISIBLE);

        // Use the selected input's name, else the fallback string
        String displayName;
        if (selected != null) {
            String name = selected.getName();
            if (name != null) {
                displayName = name;
                target.setText(displayName);
                return;
            }
        }
        displayName = activity.getString(R.string.auto_start_input_none);
        target.setText(displayName);
    }

    public final SettingsManager getSettingsManager() {
        return (SettingsManager) this.settingsManagerLazy.getValue();
    }

    /**
     * index must be a valid row index, since rows.get(index) throws otherwise. The selected row's
     * title takes the theme accent color and the others the primary text color.
     */
    public final void selectMenu(int index) {
        this.selectedIndex = index;
        int i = 0;
        for (Object menuItem : this.menuItems) {
            int next = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            View child = (View) menuItem;
            TextView textView = (TextView) child.findViewById(R.id.textTitle);
            textView.setTextColor(i == index ? ThemeColors.accentColor(this) : ContextCompat.getColor(this, R.color.home_text_primary));
            i = next;
        }

        // The String tag of a focused view inside the content panel is captured before
        // removeAllViews, because clearing the panel removes that view and its focus with it.
        View focused = getCurrentFocus();
        String savedTag = null;
        if (focused != null) {
            boolean isChild = isInContent(focused);
            if (!isChild)
                focused = null;
            if (focused != null) {
                Object tag = focused.getTag();
                savedTag = tag instanceof String ? (String) tag : null;
            }
        }
        LinearLayout container = this.contentContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
            throw null;
        }
        container.removeAllViews();
        SettingsRow row = (SettingsRow) ((List) rowsLazy.getValue()).get(index);

        Function0 contentFn = row.content;

        // A row without a content function gets a single description placeholder instead of an
        // empty panel.
        if (contentFn != null) {
            contentFn.invoke();
        } else {
            container = this.contentContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                throw null;
            }
            String msg = getString(R.string.settings_section_empty);

            View placeholder = ViewFactory.createDescriptionText(this, msg);

            container.addView(placeholder);
        }

        // If the rebuilt panel has a view with the same tag and it takes focus, the method stops.
        // Otherwise a RestoreFocusRunnable carrying the tag is posted to run after the current
        // message.
        if (savedTag != null) {
            View contentRoot = contentContainer;
            if (contentRoot == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                throw null;
            }
            View tagged = contentRoot.findViewWithTag(savedTag);

            if (tagged != null && tagged.requestFocus()) {
                return;
            }

            contentRoot = contentContainer;
            if (contentRoot == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                throw null;
            }

            contentRoot.post(new RestoreFocusRunnable(this, 19, savedTag));
        }
    }

    /**
     * Walks up the parent chain. The content panel itself counts as inside; reaching a parent that
     * is not a View, the top of the hierarchy, means outside.
     */
    public final boolean isInContent(View v) {
        View current = v;
        while (current != null) {
            LinearLayout container = contentContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentContainer");
                throw null;
            }
            if (current == container) {
                break;
            }
            ViewParent parent = current.getParent();
            if (parent instanceof View) {
                current = (View) parent;
            } else {
                current = null;
            }
        }
        return current != null;
    }

    static {
        // Ten section keys map to title resources, and a key resolves only if some SettingsRow
        // uses that exact titleRes. "about" maps to about_title rather than to a settings_section
        // string.
        Pair appearance = new Pair("appearance", R.string.settings_section_appearance);
        Pair wallpaper = new Pair("wallpaper", R.string.settings_section_wallpaper);
        Pair accent = new Pair("accent", R.string.settings_section_accent);
        Pair server = new Pair("server", R.string.settings_section_server);
        Pair locale = new Pair("locale", R.string.settings_section_locale);
        Pair time = new Pair("time", R.string.settings_section_time);
        Pair voice = new Pair("voice", R.string.settings_section_voice);
        Pair system = new Pair("system", R.string.settings_section_system);
        Pair adb = new Pair("adb", R.string.settings_section_adb);
        Pair about = new Pair("about", R.string.about_title);
        // Built once when the class is initialized; onCreate only reads it.
        SECTION_TITLES = MapsKt.mapOf(appearance, wallpaper, accent, server, locale, time, voice, system, adb, about);
    }
}
