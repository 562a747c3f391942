package theme

/** An accent colour of the accent page: its id (saved as accentId), name, colour and shade. */
class Accent(@JvmField val id: String, val nameRes: Int, val color: Int, val variant: AccentVariant)

/** A shade of an accent; its format names it from the base colour's name (null: the name as is). */
enum class AccentVariant(val formatRes: Int?) {
    /**
     * A null formatRes means no format applies. Callers must check it before formatting.
     */
    BASE(null),
    LIGHT(com.alnotor.launchpadtv.R.string.accent_light_format),
}
