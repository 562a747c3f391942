/*
 * Hands a stored result string to the callback of an ImageLoadRequest. The request and result are
 * fixed at construction and copied by create into each new instance; invoke creates that instance
 * and runs it immediately, as the body never suspends.
 */
package com.alnotor.launchpadtv.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ImageLoadResultNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageLoadRequest request;
    public final String result;

    public ImageLoadResultNotifier(ImageLoadRequest request, String result, Continuation continuation) {
        super(2, continuation);
        this.request = request;
        this.result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageLoadResultNotifier(this.request, this.result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ImageLoadResultNotifier) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The stored result is forwarded unchanged, the callback's return value is ignored, and
        // Unit is returned.
        this.request.callback.invoke(this.result);
        return Unit.INSTANCE;
    }
}
