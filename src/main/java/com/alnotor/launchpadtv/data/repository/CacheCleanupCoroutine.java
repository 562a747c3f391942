/*
 * Trims a DiskCache in a single coroutine run. It deletes files in the cache directory whose last
 * change is more than seven days old. If the in-memory map then holds more than 1000 entries, it
 * keeps the first 500 in iteration order and saves the cache. An exception during cleanup is
 * printed and swallowed, so the run still completes with Unit.
 */
package com.alnotor.launchpadtv.data.repository;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import storage.DiskCache;
import kotlin.ResultKt;

public final class CacheCleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiskCache cache;

    public CacheCleanupCoroutine(DiskCache cache, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
    }

    /**
     * create and invoke follow the SuspendLambda pattern: each run gets a new instance bound to
     * the same cache, and the body never suspends.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CacheCleanupCoroutine(this.cache, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CacheCleanupCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            // Delete cache files older than seven days
            long cutoff = System.currentTimeMillis() - 604800000;
            // listFiles returns null when the directory is missing or cannot be listed, and then
            // the file pass is skipped.
            File[] files = this.cache.cacheDir.getValue().listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.lastModified() < cutoff) {
                        file.delete();
                    }
                }
            }
            // Shrink the in-memory entries once they exceed 1000
            LinkedHashMap entries = (LinkedHashMap) this.cache.entries;
            if (entries.size() > 1000) {
                // take keeps the first 500 entries in the map's iteration order. For example, 1200
                // entries shrink to 500, and exactly 1000 entries are left alone.
                Iterable keptEntries = (Iterable) CollectionsKt.take(entries.entrySet(), 500);
                Map kept = new LinkedHashMap<>(Math.max(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keptEntries, 10)), 16));
                for (Map.Entry entry : (Iterable<Map.Entry>) keptEntries) {
                    kept.put(entry.getKey(), entry.getValue());
                }
                // The kept pairs are copied into a new map before clear, so clearing the shared
                // map cannot change what is put back.
                entries.clear();
                entries.putAll(kept);
                // save runs only when the map was trimmed; deleting files alone does not rewrite
                // the cache.
                DiskCache.save(this.cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

}
