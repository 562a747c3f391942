package store

/** Other versions of an app, newest (highest version code) first. */
class VersionComparator : Comparator<StoreItem> {
    /**
     * b before a gives descending order; a missing code counts as 0.
     */
    override fun compare(a: StoreItem, b: StoreItem): Int =
        (b.app.versionCode ?: 0L).compareTo(a.app.versionCode ?: 0L)
}
