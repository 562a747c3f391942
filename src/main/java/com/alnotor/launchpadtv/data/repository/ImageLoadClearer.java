package com.alnotor.launchpadtv.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Calls the request's callback with null so the receiver can clear any shown image.
 */
public final class ImageLoadClearer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageLoadRequest $r;

    public ImageLoadClearer(ImageLoadRequest imageLoadRequest, Continuation continuation) {
        super(2, continuation);
        this.$r = imageLoadRequest;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageLoadClearer(this.$r, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ImageLoadClearer) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        this.$r.callback.invoke(null);
        return Unit.INSTANCE;
    }
}
