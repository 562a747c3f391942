package com.alnotor.launchpadtv.data.repository

import kotlinx.coroutines.CoroutineScope

/** The block the home screen runs on IO to load the news list. */
fun newsFetchBlock(
    forceRefresh: Boolean,
    repository: NewsRepository,
): suspend CoroutineScope.() -> List<Any> = {
    repository.fetchNewsItems(forceRefresh)
}
