/*
 * Holds one app's display name, package name and icon drawable together.
 */
package com.alnotor.launchpadtv.domain.model

import android.graphics.drawable.Drawable

data class AppInfo(
    val name: String,
    val packageName: String,
    val icon: Drawable
)
