package app.settings

/** A built-in wallpaper: its name and its picture, which is also the card's background. */
class WallpaperOption(val labelRes: Int, val drawableRes: Int)
