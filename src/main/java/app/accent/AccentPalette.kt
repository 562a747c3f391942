package app.accent

import com.alnotor.launchpadtv.R
import theme.Accent
import theme.AccentVariant

/** The accent colours the accent page offers, each in a base and a light shade. */
object AccentPalette {
    val options: List<Accent> = listOf(
        "blue" to (R.string.accent_blue to 0x3D8BFF),
        "teal" to (R.string.accent_teal to 0x1FB5A8),
        "green" to (R.string.accent_green to 0x43A047),
        "orange" to (R.string.accent_orange to 0xF57C00),
        "red" to (R.string.accent_red to 0xE53935),
        "pink" to (R.string.accent_pink to 0xD81B60),
        "purple" to (R.string.accent_purple to 0x8E24AA),
    ).flatMap { (id, named) ->
        val (nameRes, rgb) = named
        listOf(
            Accent(id, nameRes, 0xFF000000.toInt() or rgb, AccentVariant.BASE),
            Accent("$id-light", nameRes, 0xFF000000.toInt() or lighter(rgb), AccentVariant.LIGHT),
        )
    }

    /** Blue, the app's own accent. */
    val default: Accent = options.first()

    /** The accent saved under [id], else the default. */
    @JvmStatic
    fun find(id: String?): Accent = options.firstOrNull { it.id == id } ?: default

    /** Halfway to white. */
    private fun lighter(rgb: Int): Int {
        fun channel(shift: Int) = ((rgb shr shift and 0xFF) + 0xFF) / 2 shl shift
        return channel(16) or channel(8) or channel(0)
    }
}
