package com.alnotor.launchpadtv.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Passes the found image result, possibly null, to the request's callback.
 */
public final class ImageLoadResultNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageLoadRequest $r;
    public final String $result;

    public ImageLoadResultNotifier(ImageLoadRequest imageLoadRequest, String result, Continuation continuation) {
        super(2, continuation);
        this.$r = imageLoadRequest;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageLoadResultNotifier(this.$r, this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ImageLoadResultNotifier) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        this.$r.callback.invoke(this.$result);
        return Unit.INSTANCE;
    }
}
