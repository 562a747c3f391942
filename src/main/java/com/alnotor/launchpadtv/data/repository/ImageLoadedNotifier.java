/*
 * Reports a finished image load by calling a one-argument callback with the news URL. create
 * copies the callback and URL into each new instance and ignores its value argument, and invoke
 * runs the body at once because it never suspends.
 */
package com.alnotor.launchpadtv.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ImageLoadedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final String newsUrl;

    public ImageLoadedNotifier(Function1 callback, String newsUrl, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.newsUrl = newsUrl;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageLoadedNotifier(this.callback, this.newsUrl, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ImageLoadedNotifier) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Only the article URL is passed, so the callback identifies which item finished by that
        // URL alone; its return value is discarded.
        this.callback.invoke(this.newsUrl);
        return Unit.INSTANCE;
    }
}
