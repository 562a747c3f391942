/*
 * Lists the apps offered by a named store, along with its code.
 */
package com.alnotor.launchpadtv.data.remote

data class StoreManifestResponse(
    val storeName: String,
    val code: String,
    val apps: List<StoreAppDto>
)
