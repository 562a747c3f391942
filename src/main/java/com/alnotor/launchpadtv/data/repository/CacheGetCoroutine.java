/*
 * Reads one value from a DiskCache's in-memory entries as a coroutine body, returning the stored
 * value or null when the key is absent. It reads nothing from disk and catches nothing.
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

public final class CacheGetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DiskCache cache;
    public final String key;
    public CacheGetCoroutine(Continuation continuation, DiskCache cache, String key) {
        super(2, continuation);
        this.cache = cache;
        this.key = key;
    }
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CacheGetCoroutine(continuation, this.cache, this.key);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke builds a new instance through create and runs it at once with Unit as the resume
        // value; the body never suspends.
        return ((CacheGetCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // This is a plain map lookup, with no age check and no save.
        return ((LinkedHashMap) this.cache.entries).get(this.key);
    }

}
