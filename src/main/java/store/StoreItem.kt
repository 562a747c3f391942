package store

import com.alnotor.launchpadtv.data.remote.StoreAppDto

/** An entry of the store screen: an app of a store manifest, listed under its store's name. */
data class StoreItem(@JvmField val app: StoreAppDto, @JvmField val category: String?)
