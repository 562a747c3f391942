package com.alnotor.launchpadtv.data.repository

import app.imagepicker.ImagePicker
import app.imagepicker.ImageRef
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import toast.ToastUtil

/** An image of the picker (kind 12): chosen, it becomes the background, the picker closes and the page shows it. */
class PickWallpaperAction(private val host: ImagePicker, private val kind: Int, private val ref: ImageRef) : () -> Unit {
    /**
     * Saved first, so the setting holds the new URL before the dialog closes and onPicked runs.
     */
    override fun invoke() {
        SettingsManager(host.context).saveBackgroundUrl(ref.url)
        ToastUtil.show(host.context, host.context.getString(R.string.wallpaper_saved), 1900L)
        host.dialog?.dismiss()
        host.onPicked()
    }
}
