/*
 * Reports a failed image load by calling a one-argument callback with the news URL. The callback
 * and URL are captured at construction; create copies them into each new instance and ignores its
 * value argument, and invoke runs the body at once.
 */
package com.alnotor.launchpadtv.data.repository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ImageLoadFailedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final String newsUrl;

    public ImageLoadFailedNotifier(Function1 callback, String newsUrl, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.newsUrl = newsUrl;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImageLoadFailedNotifier(this.callback, this.newsUrl, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ImageLoadFailedNotifier) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The callback receives the article URL rather than an image path, so one handler can tell
        // which item failed; its return value is discarded.
        this.callback.invoke(this.newsUrl);
        return Unit.INSTANCE;
    }
}
