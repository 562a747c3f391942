/*
 * Runs one piece of settings-screen work, chosen by an integer kind. The work covers opening
 * system screens, starting ADB setup, requesting the home role, or building one settings panel
 * into the activity's contentContainer. buildSections (kind 18) links the kinds together by
 * wrapping the panel-building kinds as SettingsRow content, so choosing a row later invokes the
 * matching builder. Several builders also create a refresh action of kind 9, 14 or 16, and each of
 * these reselects activity.selectedIndex so the current panel is rebuilt after a listener changes
 * state. Apart from kind and activity, no state is kept; settings are read through fresh
 * SettingsManager instances each time.
 */
package app.settings

import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.provider.Settings
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.accent.AccentPalette
import app.actions.ActionClickListener
import setup.AdbContext
import app.adb.AdbCheckDialog
import app.home.HomeRoleCallback
import app.home.ItemClickListener
import app.listeners.CodeClickListener
import app.listeners.OptionClickListener
import app.panels.PanelBinder
import settings.AccentPicker
import app.region.CustomRegionDialogListener
import app.selfadb.RecognizerCheckListener
import app.adb.SelfAdbController
import app.shortcuts.VoiceShortcutListener
import theme.ThemeColors
import lunar.NtpTime
import app.util.ViewFactory
import views.ViewUtils
import prompt.PromptDialog
import toast.ToastUtil.showToast
import app.ui.tryStartActivity
import app.voicekey.VoiceAssistants
import app.voice.VoiceKeyLabels
import toast.ToastUtil.parseBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.AppLocale
import helpers.Panels
import com.alnotor.launchpadtv.data.local.FeatureFlags
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.repository.ActionListener
import com.alnotor.launchpadtv.data.repository.RoleRepository
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import com.alnotor.launchpadtv.voice.VoiceKeyService
import kotlinx.coroutines.launch
import ui.OptionsPicker

/**
 * Implements Function0, so an instance can be passed wherever a () -> Any? callback is expected.
 * buildSections uses it for row content, and the dialogs and pickers below use it as a confirm or
 * refresh action. kind picks the branch that invoke runs.
 */
class SettingsAction(val kind: Int, val activity: SettingsActivity) : Function0<Any?> {
    /**
     * The result depends on kind. Most branches return Unit, kind 6 returns a FeatureFlags, kind 7
     * the launch intent or null, kind 18 the section list, and any unlisted kind a new
     * SettingsManager; callers that only want the side effects can ignore it.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // When the service is already on, the toast is followed by reselecting the current
            // menu, so the panel redraws with the fresh state instead of opening settings again.
            if (VoiceKeyService.isEnabled(activity)) {
                showToast(activity, activity.getString(R.string.a11y_already_enabled), 1900L)
                activity.selectMenu(activity.selectedIndex)
            } else {
                // || short-circuits, so the general settings screen is tried only when the
                // accessibility screen could not be started; opened is false only when both
                // attempts failed.
                val opened = tryStartActivity(activity, Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)) ||
                    tryStartActivity(activity, Intent(Settings.ACTION_SETTINGS))
                // The instructions toast appears whether or not either screen opened, and it stays
                // up longer (6000 ms) than the other toasts in this class (1900 ms).
                showToast(activity, activity.getString(R.string.a11y_instructions), 6000L)
                // A failure to open any screen is only logged; the user sees nothing beyond the
                // instructions toast.
                if (!opened) {
                    Log.i(
                        "SelfAdb",
                        "[a11y] m\u00e1y kh\u00f4ng c\u00f3 m\u00e0n Tr\u1ee3 n\u0103ng n\u00e0o m\u1edf \u0111\u01b0\u1ee3c"
                    )
                }
            }
            Unit
        }
        1 -> {
            AdbContext(activity).start()
            Unit
        }
        2 -> {
            // On the paths below, the callback's first flag is true only when RoleManager reported
            // the role as available. The second flag is true only when the role is already held or
            // the request returned RESULT_OK.
            val onHomeRole = HomeRoleCallback(1, activity)
            // RoleManager exists from API 29, so older releases report the role as unavailable
            // without asking.
            if (Build.VERSION.SDK_INT < 29) {
                onHomeRole(false, false)
            } else {
                val roleManager: RoleManager? = activity.getSystemService(RoleManager::class.java)
                // A null service or an unavailable role gives the same (false, false) report as an
                // old API level.
                if (roleManager != null && RoleRepository.isAvailable(roleManager)) {
                    if (RoleRepository.isHeld(roleManager)) {
                        onHomeRole(true, true)
                    } else {
                        // The launcher unregisters itself once the role request returns.
                        var launcher: ActivityResultLauncher<Intent>? = null
                        // Registering on the registry without a lifecycle owner is allowed at any
                        // time, unlike registerForActivityResult, which must run before the
                        // activity starts. The key "home_role" names this registration in the
                        // activity's registry.
                        val registered = activity.activityResultRegistry.register(
                            "home_role",
                            ActivityResultContracts.StartActivityForResult()
                        ) { result ->
                            launcher?.unregister()
                            onHomeRole(true, result.resultCode == Activity.RESULT_OK)
                        }
                        // launcher is assigned only after register returns. The callback closes
                        // over the variable, and it can only run after the launch on the next
                        // line, by which time the variable is set.
                        launcher = registered
                        // The outcome of the system role request arrives later in the callback
                        // above, not in this branch.
                        registered.launch(RoleRepository.requestIntent(roleManager))
                    }
                } else {
                    onHomeRole(false, false)
                }
            }
            Unit
        }
        3 -> {
            val title = activity.getString(R.string.adb_setup_title)
            val cancel = activity.getString(R.string.action_cancel_settings)
            val message = activity.getString(R.string.adb_setup_message)
            // Confirming runs kind 5, the self ADB setup; the null slot leaves no extra action on
            // the cancel side beyond closing.
            PromptDialog.show(activity, message, title, SettingsAction(5, activity), null, cancel)
            Unit
        }
        4 -> {
            val check = AdbCheckDialog(activity)
            check.dialog.show()
            // The dialog is shown before its results are filled in, so showRestartPrompt works on a
            // window that is already visible.
            check.showRestartPrompt()
            Unit
        }
        5 -> {
            // The controller is created before the coroutine starts. The toast tells the user that
            // setup is running, because the result comes later.
            val selfAdb = SelfAdbController(activity)
            showToast(activity, activity.getString(R.string.adb_setup_running), 1900L)
            // lifecycleScope ties the setup coroutine to the activity's lifecycle, so it is
            // cancelled if the activity is destroyed before runSelfAdbSetup finishes.
            activity.lifecycleScope.launch {
                runSelfAdbSetup(activity, selfAdb)
            }
            Unit
        }
        6 -> FeatureFlags(activity)
        // Returns the launch intent for the TV settings package without starting it.
        // getLaunchIntentForPackage yields null when that package is absent or has no launcher
        // entry.
        7 -> activity.packageManager.getLaunchIntentForPackage("com.android.tv.settings")
        8 -> {
            val container: ViewGroup = activity.contentContainer
            // The about panel replaces whatever section was shown before.
            container.removeAllViews()
            // With attachToRoot false, the inflated view is not added yet, so it can be restyled
            // before the addView below.
            val panel = LayoutInflater.from(activity).inflate(R.layout.activity_about, container, false)
            (panel as? ViewGroup)?.getChildAt(0)?.setVisibility(View.GONE)
            // The layout's first child is hidden in this embedded copy, the padding is cleared and
            // the params are replaced, so the panel fills the column width and wraps its height.
            panel.setPadding(0, 0, 0, 0)
            panel.setLayoutParams(ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            val group = panel as ViewGroup
            for (index in 0 until group.childCount) {
                val child = group.getChildAt(index)
                // Only horizontal rows are turned vertical, so every item takes the full width.
                if (child is LinearLayout && child.getOrientation() == LinearLayout.HORIZONTAL) {
                    // Stack horizontal rows vertically to fit the settings column.
                    child.setOrientation(LinearLayout.VERTICAL)
                    for (childIndex in 0 until child.childCount) {
                        val params = child.getChildAt(childIndex).getLayoutParams() as? LinearLayout.LayoutParams
                        if (params != null) {
                            // Full width with weight 0 stops the weights meant for the old
                            // horizontal row from sharing width among items that are now stacked.
                            params.width = MATCH_PARENT
                            params.weight = 0f
                            // Each child after the first gets the larger of its start margin and
                            // top margin as its new top margin, which turns the horizontal gap
                            // into a vertical one. For example, marginStart 16 and topMargin 4
                            // give topMargin 16. The first child keeps its own top margin.
                            if (childIndex > 0) {
                                val marginStart = params.getMarginStart()
                                val topMargin = params.topMargin
                                params.topMargin = if (marginStart < topMargin) topMargin else marginStart
                            }
                            // Start margins are cleared for every child, the first included, so
                            // the stacked items line up on the same edge.
                            params.setMarginStart(0)
                        }
                    }
                }
            }
            container.addView(panel)
            // Panels.setup runs only after the panel has been added to the container.
            Panels.setup(activity, panel)
            Unit
        }
        9 -> {
            // This is the refresh target handed to the wallpaper picker: reselecting the current
            // menu rebuilds the visible section.
            activity.selectMenu(activity.selectedIndex)
            Unit
        }
        10 -> {
            val container = activity.contentContainer
            // The picker is created from the container before the container is cleared, and it
            // gets kind 9 as its refresh action.
            val picker = OptionsPicker(activity, container, SettingsAction(9, activity))
            container.removeAllViews()
            // Let focused cards scale beyond their parents' bounds.
            var ancestor: View? = container
            // The loop visits the container and every ancestor up to the root. Parents that are
            // not ViewGroups are skipped by the as? cast, and the loop stops when a parent is not
            // a View.
            while (ancestor != null) {
                (ancestor as? ViewGroup)?.apply {
                    setClipChildren(false)
                    setClipToPadding(false)
                }
                ancestor = ancestor.parent as? View
            }
            val context: Context = picker.activity as Context
            // The preview is full width and 120 dp tall, with 12 dp below it. Clipping to the
            // outline of the panel background shapes the image to that background. It is not
            // focusable, so D-pad focus moves straight to the cards.
            val preview = ImageView(context)
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP)
            preview.setBackgroundResource(R.drawable.bg_settings_panel)
            preview.setClipToOutline(true)
            preview.setFocusable(false)
            val previewParams = LinearLayout.LayoutParams(MATCH_PARENT, picker.dp(120))
            previewParams.bottomMargin = picker.dp(12)
            preview.setLayoutParams(previewParams)
            val settings: SettingsManager = picker.dialog as SettingsManager
            val backgroundUrl = settings.backgroundUrl
            // A blank URL means no custom background is stored, so the built-in default preview is
            // shown and Glide is not called.
            if (backgroundUrl.isBlank()) {
                preview.setImageResource(R.drawable.bg_default_preview)
            } else {
                var request = Glide.with(preview).load(backgroundUrl).centerCrop()
                if (backgroundUrl.startsWith("content://")) {
                    request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                }
                // The listener receives the view, the URL and the picker, so success or failure of
                // the load is handled there. Glide.with(preview) ties the request to that view.
                request.listener(BackgroundLoadListener(preview, backgroundUrl, picker)).into(preview)
            }
            container.addView(preview)
            // The cast is unchecked: a list holding another element type fails only when an
            // element is read as WallpaperOption below.
            @Suppress("UNCHECKED_CAST") val options = picker.items as List<WallpaperOption>
            // -1 and -2 are the two extra action cards after the built-in backgrounds.
            (options.indices.toList() + listOf(-1, -2)).chunked(3).forEachIndexed { rowIndex, row ->
                val rowLayout = LinearLayout(context)
                // Positions come in rows of three. For example, five options give [0,1,2],
                // [3,4,-1] and [-2], and the short last row is padded after its cards.
                rowLayout.setOrientation(LinearLayout.HORIZONTAL)
                rowLayout.setClipChildren(false)
                val rowParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                // Only rows after the first get a 12 dp top gap, so the gap sits between rows and
                // not above the first.
                if (rowIndex > 0) {
                    rowParams.topMargin = picker.dp(12)
                }
                rowLayout.setLayoutParams(rowParams)
                row.forEachIndexed { column, index ->
                    val card: View = when (index) {
                        -2 -> picker.actionCard(R.string.wallpaper_random_title, R.string.wallpaper_random_desc, BackgroundActionListener(picker, 1))
                        -1 -> picker.actionCard(R.string.wallpaper_pick_title, R.string.wallpaper_pick_desc, BackgroundActionListener(picker, 0))
                        else -> {
                            val option = options[index]
                            val optionView = (picker.selected as LayoutInflater).inflate(R.layout.item_settings_card, container, false)
                            val label = optionView.findViewById<TextView>(R.id.cardLabel)!!
                            // A card shows as selected when its option URL equals the stored
                            // background URL, and its label then wraps the name in the
                            // wallpaper_current format.
                            val selected = picker.optionUrl(index) == settings.backgroundUrl
                            optionView.setBackgroundResource(option.drawableRes)
                            optionView.setSelected(selected)
                            optionView.setTag(index)
                            val labelRes = option.labelRes
                            label.setText(
                                if (selected) context.getString(R.string.wallpaper_current, context.getString(labelRes))
                                else context.getString(labelRes)
                            )
                            ViewUtils.applyFocusEffect(optionView)
                            optionView.setOnClickListener(OptionClickListener(index, 2, picker))
                            optionView
                        }
                    }
                    // Each card has width 0 and weight 1, so the three cells share the row width
                    // evenly at 110 dp tall. Columns 0 and 1 get a 12 dp end margin and the third
                    // column none, so the row ends flush.
                    val cardParams = LinearLayout.LayoutParams(0, picker.dp(110), 1f)
                    if (column < 2) {
                        cardParams.setMarginEnd(picker.dp(12))
                    }
                    card.setLayoutParams(cardParams)
                    rowLayout.addView(card)
                }
                // Spacers with the same weight fill the empty cells of a short last row, so its
                // cards keep the width of the cards above. A row holding one card gets two
                // spacers.
                repeat(3 - row.size) {
                    rowLayout.addView(View(context), LinearLayout.LayoutParams(0, picker.dp(110), 1f))
                }
                container.addView(rowLayout)
            }
            val toggleTitle = context.getString(R.string.wallpaper_show)
            // The toggle starts from the "bg" flag in FeatureFlags and gets a 12 dp gap above it
            // after the grid.
            val toggle = ViewFactory.createToggleRow(
                context,
                picker.callback as ViewGroup,
                toggleTitle,
                (picker.container as FeatureFlags).get("bg"),
                null, null, BackgroundToggleListener(picker, 2)
            )
            (toggle.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin = picker.dp(12)
            container.addView(toggle)
            Unit
        }
        11 -> {
            val container: ViewGroup = activity.contentContainer
            val panel = AccentPicker(activity, container)
            container.removeAllViews()
            // A note heads the accent grid. The picker was created before the clear, and its dp
            // and inflater are used for every tile.
            container.addView(ViewFactory.createDescriptionText(activity, activity.getString(R.string.accent_note)))
            // current is looked up from the stored accent id. Tiles compare against it by
            // equality, so a tile is marked only when it equals what AccentPalette.find returned.
            val current = AccentPalette.find(SettingsManager(activity).accentId)
            // Accents are laid out six per row. For example, eight options give a row of six and a
            // row of two, and the second row is padded with four spacers.
            AccentPalette.options.chunked(6).forEachIndexed { rowIndex, row ->
                val rowLayout = LinearLayout(activity)
                rowLayout.setOrientation(LinearLayout.HORIZONTAL)
                rowLayout.setClipChildren(false)
                val rowParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                if (rowIndex > 0) {
                    rowParams.topMargin = panel.dp(12)
                }
                rowLayout.setLayoutParams(rowParams)
                row.forEachIndexed { column, accent ->
                    val selected = accent == current
                    val tile = panel.inflater.inflate(R.layout.item_settings_card, container, false)
                    var label = activity.getString(accent.nameRes)
                    // When the variant has a format resource, the plain name is inserted into it;
                    // otherwise the name stays as it is. The default accent is then wrapped once
                    // more in accent_default_format, after any variant format.
                    label = accent.variant.formatRes?.let { activity.getString(it.toInt(), label) } ?: label
                    if (accent == AccentPalette.default) {
                        label = activity.getString(R.string.accent_default_format, label)
                    }
                    // The card's foreground is removed and its background is replaced by a solid
                    // drawable in the accent colour with 9 dp corners. The selected tile adds a 2
                    // dp outline in the primary text colour.
                    tile.setForeground(null)
                    val drawable = GradientDrawable()
                    drawable.setCornerRadius(panel.dp(9).toFloat())
                    drawable.setColor(accent.color)
                    if (selected) {
                        drawable.setStroke(panel.dp(2), ContextCompat.getColor(activity, R.color.home_text_primary))
                    }
                    tile.setBackground(drawable)
                    tile.setSelected(selected)
                    tile.setTag(accent.id)
                    val labelView = tile.findViewById<TextView>(R.id.cardLabel)!!
                    labelView.setText(label)
                    // The label gets a fixed tile text colour, full opacity and one ellipsized
                    // line, so long names stay inside the 56 dp tile whatever the accent colour
                    // behind them.
                    labelView.setTextColor(ContextCompat.getColor(activity, R.color.settings_tile_text))
                    labelView.setAlpha(1f)
                    labelView.setMaxLines(1)
                    labelView.setEllipsize(TextUtils.TruncateAt.END)
                    labelView.setPadding(panel.dp(6), panel.dp(4), panel.dp(6), panel.dp(4))
                    // The badge is added only to the selected tile, and the cast requires the card
                    // layout's root to be a FrameLayout.
                    if (selected) {
                        val frame = tile as FrameLayout
                        val badge = TextView(activity)
                        badge.setText(activity.getString(R.string.accent_selected_badge))
                        badge.setTextColor(ContextCompat.getColor(activity, R.color.settings_tile_text))
                        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(R.dimen.settings_badge_text_size))
                        badge.setTypeface(ResourcesCompat.getFont(activity, R.font.app_bold))
                        badge.setPadding(panel.dp(6), panel.dp(4), panel.dp(6), panel.dp(4))
                        val badgeParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        // Gravity is TOP or START, which puts the badge in the
                        // top-start corner.
                        badgeParams.gravity = Gravity.TOP or Gravity.START
                        badge.setLayoutParams(badgeParams)
                        frame.addView(badge)
                    }
                    ViewUtils.applyFocusEffect(tile)
                    // The listener receives the accent and its selected state as computed when the
                    // tile was built.
                    tile.setOnClickListener(ItemClickListener(2, panel, accent, selected))
                    // Tiles are 56 dp tall and share the row width by weight. Columns 0 to 4 get a
                    // 12 dp end margin, so the sixth tile ends flush.
                    val tileParams = LinearLayout.LayoutParams(0, panel.dp(56), 1f)
                    if (column < 5) {
                        tileParams.setMarginEnd(panel.dp(12))
                    }
                    tile.setLayoutParams(tileParams)
                    rowLayout.addView(tile)
                }
                repeat(6 - row.size) {
                    rowLayout.addView(View(activity), LinearLayout.LayoutParams(0, panel.dp(56), 1f))
                }
                container.addView(rowLayout)
            }
            Unit
        }
        12 -> {
            // This builder appends to the container without clearing it first.
            val container: ViewGroup = activity.contentContainer
            container.addView(ViewFactory.createHeaderText(activity, activity.getString(R.string.codes_header)))
            // The input panel is added before the add button, and PanelBinder.bindInput fills it
            // once both are in place. The button's listener holds a reference to this same
            // inputLayout.
            val inputLayout = LinearLayout(activity)
            inputLayout.setOrientation(LinearLayout.VERTICAL)
            inputLayout.setBackgroundResource(R.drawable.bg_settings_panel)
            inputLayout.setPadding(
                ViewUtils.dp(activity, 11),
                ViewUtils.dp(activity, 11),
                ViewUtils.dp(activity, 11),
                ViewUtils.dp(activity, 11)
            )
            inputLayout.setLayoutParams(LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            container.addView(inputLayout)
            val addButton = ViewFactory.createActionButton(
                activity,
                activity.getString(R.string.codes_add),
                ActionListener(activity, 7, inputLayout)
            )
            (addButton.getLayoutParams() as LinearLayout.LayoutParams).topMargin = ViewUtils.dp(activity, 12)
            container.addView(addButton)
            PanelBinder.bindInput(activity, inputLayout)
            // Each group pairs a title with its stored codes and the manager method that removes a
            // code from that list, so the row listener receives the group that owns its code.
            val groups = listOf(
                CodeGroup(R.string.codes_group_iptv, activity.settingsManager.iptvCodes, activity.settingsManager::removeIptvCode),
                CodeGroup(R.string.codes_group_rss, activity.settingsManager.rssCodes, activity.settingsManager::removeRssCode),
                CodeGroup(R.string.codes_group_store, activity.settingsManager.storeCodes, activity.settingsManager::removeStoreCode)
            )
            // The note and the rows are added only when at least one group has a code. With all
            // three lists empty, the panel ends after the add button.
            if (groups.any { it.codes.isNotEmpty() }) {
                activity.contentContainer.addView(ViewFactory.createDescriptionText(activity, activity.getString(R.string.codes_saved_note)))
                for (group in groups) {
                    for (code in group.codes) {
                        val row = ViewFactory.createLabelValueRow(
                            activity,
                            activity.contentContainer,
                            R.drawable.ic_settings_code,
                            activity.getString(R.string.codes_group_iptv),
                            "",
                            SharedListeners.codeRow
                        )
                        // The generic title of the row is replaced by a line that combines
                        // the group title and the code.
                        row.findViewById<TextView>(R.id.textTitle)!!
                            .setText(activity.getString(R.string.codes_row_format, activity.getString(group.titleRes), code))
                        row.setTag("code:$code")
                        // The listener gets the code, its row and its group, so it acts on the row
                        // that was clicked.
                        row.setOnClickListener(CodeClickListener(activity, code, row, group, 4))
                        activity.contentContainer.addView(row)
                    }
                }
            }
            Unit
        }
        13 -> {
            val container = activity.contentContainer
            // Language and region are read once, before the rows are built. Each row's checked
            // state compares its code with these values.
            val language = AppLocale.language(activity)
            val region = AppLocale.region(activity)
            container.addView(ViewFactory.createHeaderText(activity, activity.getString(R.string.locale_language_header)))
            // Each language row's listener is built with the current region, so a language choice
            // is paired with the region in effect when the panel was built.
            for ((code, name) in AppLocale.LANGUAGES) {
                val row = ViewFactory.createInfoRow(
                    activity, container, R.drawable.ic_settings_language, name, code == language,
                    ActionClickListener(activity, code, region)
                )
                row.setTag("language:$code")
                container.addView(row)
            }
            container.addView(ViewFactory.createHeaderText(activity, activity.getString(R.string.locale_region_header)))
            // Without permission to change the system locale, the panel shows only the grant note
            // and the commands that grant it. The region list, the custom region row and the
            // custom region editor are left out.
            if (!AppLocale.canChangeSystem(activity)) {
                container.addView(ViewFactory.createDescriptionText(activity, activity.getString(R.string.locale_grant_note)))
                for (command in AppLocale.GRANT_COMMANDS) {
                    container.addView(AdbCommands.commandRow(activity, container, command))
                }
            } else {
                container.addView(ViewFactory.createDescriptionText(activity, activity.getString(R.string.locale_region_note)))
                for ((code, regionLanguage, name) in AppLocale.REGIONS) {
                    // The label shows the region name plus the language and code joined by a
                    // hyphen.
                    val label = activity.getString(R.string.locale_region_format, name, "$regionLanguage-$code")
                    val row = ViewFactory.createInfoRow(
                        activity, container, R.drawable.ic_settings_language, label, code == region,
                        RegionClickListener(regionLanguage, code, activity, language, 0)
                    )
                    row.setTag("region:$code")
                    container.addView(row)
                }
                // A stored custom region gets its own row after the built-in regions.
                val manager = SettingsManager(activity)
                val customRegionCode = manager.customRegionCode
                var customRegionLanguage = manager.customRegionLanguage
                // A blank stored language falls back to the current app language, both for the row
                // label and for the editor below.
                if (customRegionLanguage.isBlank()) {
                    customRegionLanguage = language
                }
                // The custom row appears only when a code is stored, and its label uses the code
                // when no name is stored. For example, code XY with a blank name and blank
                // language, under app language en, shows XY with en-XY.
                if (!customRegionCode.isBlank()) {
                    val customRegionName = manager.customRegionName
                    val label = activity.getString(
                        R.string.locale_region_format,
                        if (customRegionName.isBlank()) customRegionCode else customRegionName,
                        "$customRegionLanguage-$customRegionCode"
                    )
                    val row = ViewFactory.createInfoRow(
                        activity, container, R.drawable.ic_settings_language, label, customRegionCode == region,
                        RegionClickListener(customRegionLanguage, customRegionCode, activity, language, 1)
                    )
                    row.setTag("region:$customRegionCode")
                    container.addView(row)
                }
                // The editor row is always added in this branch. It is given the effective
                // language and the stored code, which may be blank.
                container.addView(
                    ViewFactory.createLabelValueRow(
                        activity, container, R.drawable.ic_settings_language, activity.getString(R.string.locale_custom_region), "",
                        CustomRegionDialogListener(activity, customRegionLanguage, customRegionCode, manager, language, 2)
                    )
                )
            }
            Unit
        }
        14 -> {
            // This is the refresh target for the time panel; the NTP callback and listeners below
            // invoke it to rebuild the section.
            activity.selectMenu(activity.selectedIndex)
            Unit
        }
        15 -> {
            val container: ViewGroup = activity.contentContainer
            val refresh = SettingsAction(14, activity)
            val manager = SettingsManager(activity)
            val offsetSettings = SettingsManager(activity)
            container.addView(
                ViewFactory.createDescriptionText(
                    activity,
                    activity.getString(
                        R.string.time_now,
                        NtpTime.formatNow(activity, "dd/MM/yyyy HH:mm"),
                        NtpTime.formatUtcOffset(offsetSettings.timeZoneOffsetMinutes)
                    )
                )
            )
            // Also updates the clock view elsewhere in the activity; the nullable lookup skips
            // this when the view is absent.
            activity.findViewById<TextView?>(R.id.settingsClock)?.setText(NtpTime.formatNow(activity, "HH:mm"))
            // A non-positive syncedTimeMillis means no sync has succeeded yet, so one is started
            // with a callback that can rebuild the panel when it finishes.
            if (NtpTime.syncedTimeMillis <= 0L) {
                NtpTime.syncNtp(activity, RefreshAction(activity, refresh, 0))
            }
            // Manual time is switched off and the flag is saved before a sync that has no
            // callback, so this request does not itself rebuild the panel.
            if (manager.isManualTime) {
                manager.isManualTime = false
                NtpTime.syncNtp(activity, null)
            }
            // The time zone row shows the stored offset in minutes as formatted by NtpTime. Its
            // listener receives the manager and the refresh action.
            container.addView(
                ViewFactory.createLabelValueRow(
                    activity, container, R.drawable.ic_settings_appearance, activity.getString(R.string.time_zone),
                    NtpTime.formatUtcOffset(manager.timeZoneOffsetMinutes),
                    ActionListener(manager, 8, refresh)
                )
            )
            container.addView(ViewFactory.createHeaderText(activity, activity.getString(R.string.time_ntp_header)))
            val ntpServer = manager.ntpServer
            // The stored server is compared with each known server, so a custom server leaves
            // every row in this list unchecked.
            for (server in NtpTime.ntpServers as List<String>) {
                container.addView(
                    ViewFactory.createInfoRow(
                        activity, container, R.drawable.ic_settings_server, server, server == ntpServer,
                        NtpServerListener(manager, server, activity, refresh)
                    )
                )
            }
            // The custom row shows a value only when the stored server is not one of the known
            // ones, so a known server leaves it empty.
            container.addView(
                ViewFactory.createLabelValueRow(
                    activity, container, R.drawable.ic_settings_server, activity.getString(R.string.time_ntp_custom),
                    if (NtpTime.ntpServers.contains(ntpServer)) "" else ntpServer,
                    NtpServerListener(activity, ntpServer, manager, refresh)
                )
            )
            val syncButton = ViewFactory.createActionButton(
                activity,
                activity.getString(R.string.time_sync_now),
                RefreshClickListener(activity, refresh, 0)
            )
            // The cast requires createActionButton to return the button with LinearLayout params
            // already set.
            val syncParams = syncButton.getLayoutParams() as LinearLayout.LayoutParams
            syncParams.topMargin = ViewUtils.dp(activity, 6)
            syncParams.bottomMargin = ViewUtils.dp(activity, 8)
            container.addView(syncButton)
            // This note is chosen from syncedTimeMillis at build time, so it does not change until the
            // section is rebuilt.
            container.addView(
                ViewFactory.createDescriptionText(
                    activity,
                    activity.getString(if (NtpTime.syncedTimeMillis > 0L) R.string.time_synced else R.string.time_not_synced)
                )
            )
            Unit
        }
        16 -> {
            activity.selectMenu(activity.selectedIndex)
            Unit
        }
        17 -> {
            val container = activity.contentContainer
            // Kind 16 reselects the current menu, so each listener below that receives refresh can
            // rebuild the panel after its change.
            val refresh = SettingsAction(16, activity)
            val packageManager = activity.packageManager
            // Every check is taken once, when the panel is built. A change made elsewhere, such as
            // granting the microphone, shows only after refresh rebuilds the panel.
            val hasAssistant = VoiceAssistants.isInstalled(packageManager)
            val recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(activity)
            val micGranted = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            val accessibilityEnabled = VoiceKeyService.isEnabled(activity)
            val useSystemVoice = SettingsManager(activity).useSystemVoice
            val systemVoiceSwitch = ViewFactory.createToggleRow(
                activity,
                container,
                activity.getString(R.string.voice_system_switch),
                useSystemVoice,
                null, activity.getString(if (useSystemVoice) R.string.voice_system_on else R.string.voice_system_off),
                RefreshAction(activity, refresh, 3)
            )
            // The subtitle is tinted with the highlight colour only while system voice is on.
            if (useSystemVoice) {
                systemVoiceSwitch.findViewById<TextView>(R.id.toggleSubtitle)!!
                    .setTextColor(ContextCompat.getColor(activity, R.color.settings_highlight))
            }
            val header = LinearLayout(activity)
            header.setOrientation(LinearLayout.HORIZONTAL)
            // Centred vertically, the switch and the mic button line up on one axis.
            header.setGravity(Gravity.CENTER_VERTICAL)
            header.setClipChildren(false)
            header.setClipToPadding(false)
            val verticalPadding = activity.resources.getDimensionPixelSize(R.dimen.settings_voice_header_padding)
            header.setPadding(0, verticalPadding, 0, verticalPadding)
            // The switch takes the remaining width by weight 1, which leaves the fixed-size mic
            // button at the end of the header.
            header.addView(systemVoiceSwitch, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            val micButton = ImageView(activity)
            micButton.setTag(activity.getString(R.string.voice_mic_test))
            micButton.setContentDescription(activity.getString(R.string.voice_mic_test))
            micButton.setImageResource(R.drawable.ic_settings_voice)
            micButton.setColorFilter(ThemeColors.accentColor(activity))
            micButton.setScaleType(ImageView.ScaleType.FIT_CENTER)
            micButton.setBackgroundResource(R.drawable.bg_mic_button)
            val buttonPadding = ViewUtils.dp(activity, 12)
            micButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
            micButton.setFocusable(true)
            micButton.setClickable(true)
            ViewUtils.applyFocusEffect(micButton)
            micButton.setOnClickListener(VoiceShortcutListener(activity, 1))
            // The mic button is a square whose side comes from a dimension resource, with a 10 dp
            // gap before it.
            val buttonSize = activity.resources.getDimensionPixelSize(R.dimen.settings_mic_button_size)
            val buttonParams = LinearLayout.LayoutParams(buttonSize, buttonSize)
            buttonParams.setMarginStart(ViewUtils.dp(activity, 10))
            micButton.setLayoutParams(buttonParams)
            header.addView(micButton)
            container.addView(header)
            container.addView(ViewFactory.createDescriptionText(activity, activity.getString(R.string.voice_checks_note)))
            VoiceChecks.addCheckRow(
                activity, container, R.string.voice_check_recognizer, R.string.voice_check_recognizer_desc, recognitionAvailable, null,
                RecognizerCheckListener(1, activity, recognitionAvailable)
            )
            VoiceChecks.addCheckRow(
                activity, container, R.string.voice_check_mic, R.string.voice_check_mic_desc, micGranted, null,
                MicPermissionListener(activity, refresh, micGranted)
            )
            // The overlay check reads Settings.canDrawOverlays at build time, like the other
            // checks.
            VoiceChecks.addCheckRow(
                activity, container, R.string.voice_check_overlay, R.string.voice_check_overlay_desc, Settings.canDrawOverlays(activity), null,
                RefreshClickListener(activity, refresh, 1)
            )
            val accessibilityIntent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            // Only activities that can handle implicit intents count.
            val hasAccessibilitySettings = packageManager.resolveActivity(accessibilityIntent, PackageManager.MATCH_DEFAULT_ONLY) != null
            // The accessibility check passes when the voice key service is enabled, and its
            // listener receives the accessibility settings intent built above.
            VoiceChecks.addCheckRow(
                activity, container, R.string.voice_check_a11y, R.string.voice_check_a11y_desc, accessibilityEnabled, null,
                ActionClickListener(refresh, activity, accessibilityIntent, 6)
            )
            // parseBinding yields null when no usable key binding is stored, which marks the check
            // as failing with no value text. Otherwise the value describes the bound key.
            val binding = parseBinding(SettingsManager(activity).voiceKeyBinding)
            VoiceChecks.addCheckRow(
                activity, container, R.string.voice_check_binding, R.string.voice_check_binding_desc, binding != null,
                if (binding != null) VoiceKeyLabels.describe(activity, binding) else null,
                ActionClickListener(activity, binding, refresh, 7)
            )
            // runCatching turns a thrown exception into null, and a missing setting also reads as
            // null; both lead to the -1 case below.
            val accessibilitySetting = runCatching {
                Settings.Secure.getString(activity.contentResolver, "accessibility_enabled")
            }.getOrNull()
            // -1 means the accessibility state could not be read.
            val serviceCount = if (accessibilitySetting != null) {
                VoiceChecks.enabledAccessibilityServices(activity).size
            } else {
                -1
            }
            // A count of 0 adds no row. A positive count adds a failing row with the found text,
            // and -1 adds a failing row with the unknown text; for example, two enabled services
            // show voice_check_services_found.
            if (serviceCount != 0) {
                VoiceChecks.addCheckRow(
                    activity, container, R.string.voice_check_services, if (serviceCount > 0) R.string.voice_check_services_found else R.string.voice_check_services_unknown, false, null,
                    RefreshClickListener(activity, refresh, 2)
                )
            }
            // The rows from here to the end of this block appear only when a voice assistant is
            // installed.
            if (hasAssistant) {
                // The settings-app row is shown only when no activity handles the accessibility
                // settings intent.
                if (!hasAccessibilitySettings) {
                    VoiceChecks.addCheckRow(
                        activity, container, R.string.voice_check_settings_app, R.string.voice_check_settings_app_desc,
                        VoiceChecks.isInstalled(packageManager, "com.android.settings"), null,
                        ActionClickListener(packageManager, activity, refresh, 8)
                    )
                }
                // The shortcut row is shown when accessibility settings cannot be resolved or when
                // the shortcut helper package is missing. The check passes only when that package
                // is installed.
                if (!hasAccessibilitySettings || !VoiceChecks.isInstalled(packageManager, "com.ravikwow.startsettings")) {
                    VoiceChecks.addCheckRow(
                        activity, container, R.string.voice_check_shortcut, R.string.voice_check_shortcut_desc,
                        VoiceChecks.isInstalled(packageManager, "com.ravikwow.startsettings"), null,
                        VoiceSetupListener(activity, 0)
                    )
                }
                // installed keeps only the listed packages found on the device. The check passes
                // when none are found, and each package found gets an adb uninstall command row
                // under it.
                val installed = VoiceChecks.bloatPackages.filter { VoiceChecks.isInstalled(packageManager, it) }
                VoiceChecks.addCheckRow(
                    activity, container, R.string.voice_check_bloat, R.string.voice_check_bloat_desc, installed.isEmpty(), null,
                    SharedListeners.debloatRow
                )
                for (packageName in installed) {
                    container.addView(
                        AdbCommands.commandRow(activity, container, "adb shell pm uninstall --user 0 $packageName")
                    )
                }
                // The system-wide configuration is read rather than the app's, so this compares
                // the device locale's language with the app language. The value shows the full
                // locale string.
                val systemLocale = Resources.getSystem().configuration.locale
                VoiceChecks.addCheckRow(
                    activity, container, R.string.voice_check_locale, R.string.voice_check_locale_desc,
                    systemLocale.language == AppLocale.language(activity), systemLocale.toString(),
                    SharedListeners.localeRow
                )
            }
            val guideRow = ViewFactory.createLabelValueRow(
                activity, container, R.drawable.ic_settings_language, activity.getString(R.string.voice_guide), "",
                VoiceSetupListener(activity, 1)
            )
            // The guide title is restyled with the accent colour, a larger size and a bold font,
            // so it stands out from the check rows above it.
            val guideTitle = guideRow.findViewById<TextView>(R.id.textTitle)!!
            guideTitle.setTextColor(ThemeColors.accentColor(activity))
            guideTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, guideTitle.resources.getDimension(R.dimen.settings_guide_title_size))
            guideTitle.setTypeface(ResourcesCompat.getFont(activity, R.font.app_bold))
            // Falls back to new params when inflation gave none or params of another type, so
            // the top margin can always be set.
            var guideParams = guideRow.getLayoutParams() as? LinearLayout.LayoutParams
            if (guideParams == null) {
                guideParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                guideRow.setLayoutParams(guideParams)
            }
            // The 10 dp top margin is applied once the row is known to hold LinearLayout params.
            guideParams.topMargin = ViewUtils.dp(container, 10)
            container.addView(guideRow)
            Unit
        }
        // Kind 18 returns the section list; any kind not matched above returns a new
        // SettingsManager.
        18 -> buildSections()
        else -> SettingsManager(activity)
    }

    /**
     * Builds the sidebar sections in display order. Most content entries are SettingsAction
     * instances of panel kinds, so each panel is built only when its row is chosen. Appearance and
     * ADB use activity methods, and the system row has only a click handler.
     */
    private fun buildSections(): List<SettingsRow> {
        val appearance = SettingsRow(R.string.settings_section_appearance, R.drawable.ic_settings_appearance, content = activity::buildAppearance)
        val background = SettingsRow(R.string.settings_section_wallpaper, R.drawable.ic_settings_wallpaper, content = SettingsAction(10, activity))
        val accent = SettingsRow(R.string.settings_section_accent, R.drawable.ic_settings_appearance, content = SettingsAction(11, activity))
        val codes = SettingsRow(R.string.settings_section_server, R.drawable.ic_settings_server, content = SettingsAction(12, activity))
        val language = SettingsRow(R.string.settings_section_locale, R.drawable.ic_settings_language, content = SettingsAction(13, activity))
        val time = SettingsRow(R.string.settings_section_time, R.drawable.ic_settings_time, content = SettingsAction(15, activity))
        var voice: SettingsRow? = SettingsRow(R.string.settings_section_voice, R.drawable.ic_settings_voice, content = SettingsAction(17, activity))
        // The voice section is dropped when the device has neither a speech recognizer nor a voice
        // assistant, and listOfNotNull then leaves it out of the list.
        if (!SpeechRecognizer.isRecognitionAvailable(activity) &&
            !VoiceAssistants.isInstalled(activity.packageManager)
        ) {
            voice = null
        }
        val system = SettingsRow(R.string.settings_section_system, R.drawable.ic_settings_system, onClick = activity::openSystemSettings)
        val adb = SettingsRow(R.string.settings_section_adb, R.drawable.ic_settings_system, content = activity::buildAdbPanel)
        // The about section is always last.
        return listOfNotNull(
            appearance,
            background,
            accent,
            codes,
            language,
            time,
            voice,
            system,
            adb,
            SettingsRow(R.string.about_title, R.drawable.ic_menu_info, content = SettingsAction(8, activity))
        )
    }
}
