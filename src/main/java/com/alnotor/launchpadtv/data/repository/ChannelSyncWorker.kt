package com.alnotor.launchpadtv.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loops forever taking channels off the feed; an exception is printed and the loop continues with
 * the next channel.
 */
private class ChannelSyncWorker(private val deps: AdbContext) {
    suspend fun run() {
        while (true) {
            try {
                val ch = deps.feed.receive()
                // Codes already handled (resolved or known missing) are skipped without waiting.
                if (deps.cache.containsKey(ch.code)) continue
                val resolved = withContext(Dispatchers.IO) {
                    deps.parser.resolve(ch.code, ch.name)
                }
                if (resolved != null) {
                    withContext(Dispatchers.IO) { deps.store.save(ch.code, resolved) }
                    deps.cache[ch.code] = resolved
                    withContext(Dispatchers.Main) { ch.onResolved(resolved) }
                } else {
                    // An empty string marks a code as known missing, so it is skipped on later
                    // passes.
                    deps.cache[ch.code] = ""
                    withContext(Dispatchers.Main) { ch.onUnresolved() }
                }
                // Pause only after a lookup that went through.
                delay(500)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
