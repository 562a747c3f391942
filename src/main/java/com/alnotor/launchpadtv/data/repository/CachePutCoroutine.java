package com.alnotor.launchpadtv.data.repository;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import storage.DiskCache;

/**
 * Puts one key/value pair into the DiskCache entries and writes the whole cache out.
 */
public final class CachePutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiskCache cache;
    public final String key;
    public final String value;

    public CachePutCoroutine(DiskCache diskCache, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.cache = diskCache;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CachePutCoroutine(this.cache, this.key, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CachePutCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        // A new value replaces any earlier one for the same key. If save throws, the entry stays
        // in memory and the failure is only printed.
        try {
            ((LinkedHashMap) this.cache.entries).put(this.key, this.value);
            DiskCache.save(this.cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

}
