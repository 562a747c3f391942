package app.settings

/** A row of the settings menu: its title and icon, the page it shows, or what clicking it does instead. */
class SettingsRow(
    @JvmField val titleRes: Int,
    @JvmField val iconRes: Int,
    @JvmField val content: (() -> Any?)? = null,
    @JvmField val onClick: (() -> Unit)? = null,
)
