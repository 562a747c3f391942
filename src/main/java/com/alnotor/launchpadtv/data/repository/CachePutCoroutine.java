/*
 * Writes one key and value into a DiskCache as a coroutine body. The entry goes into the in-memory
 * map and then the whole cache is saved. A failure in either step is printed and swallowed, so the
 * caller cannot tell whether the write reached disk.
 */
package com.alnotor.launchpadtv.data.repository;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import storage.DiskCache;
import kotlin.ResultKt;

public final class CachePutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiskCache cache;
    public final String key;
    public final String value;

    public CachePutCoroutine(DiskCache cache, String key, String value, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CachePutCoroutine(this.cache, this.key, this.value, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CachePutCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            ((LinkedHashMap) this.cache.entries).put(this.key, this.value);
            // A put replaces any earlier value for the same key, and every call saves the whole
            // cache once.
            DiskCache.save(this.cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

}
