package com.alnotor.launchpadtv.data.remote

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's shared OkHttp clients: [client] for the server, feeds, playlists and DRM; [streaming] for media. */
object Http {
    /**
     * Connect may take up to 15 s; a read that waits more than 30 s for data fails the call.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Same pool as [client], with a longer read timeout for live streams that stall. */
    val streaming: OkHttpClient = client.newBuilder()
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
}
