/*
 * Bundles one input entry's label, package and class names, intent action, data string and logo.
 */
package com.alnotor.launchpadtv.domain.model

import android.graphics.drawable.Drawable

data class InputItem(
    val name: String,
    val packageName: String,
    val className: String,
    val intentAction: String,
    val data: String,
    val logo: Drawable
)
