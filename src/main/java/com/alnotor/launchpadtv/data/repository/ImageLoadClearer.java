/*
 * Calls the stored request's callback with null, telling the requester that no image is available.
 * The body has no suspension points, so invoke runs the callback immediately on whatever
 * dispatcher launched it.
 */
package com.alnotor.launchpadtv.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ImageLoadClearer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageLoadRequest request;

    public ImageLoadClearer(ImageLoadRequest request, Continuation continuation) {
        super(2, continuation);
        this.request = request;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageLoadClearer(this.request, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ImageLoadClearer) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Null travels through the same callback that ImageLoadResultNotifier uses for a found
        // result, so the receiver must accept null.
        this.request.callback.invoke(null);
        return Unit.INSTANCE;
    }
}
