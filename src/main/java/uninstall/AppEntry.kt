package uninstall

/** A row of the uninstall picker: a package, and whether it is gone already. */
class AppEntry(@JvmField val packageName: String, @JvmField val done: Boolean)
