package com.alnotor.launchpadtv.data.repository;

import news.NewsImageLoader;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Looks up the image of one news article through the news-image helper: the callback gets the
 * cached image at once, or the found one once the helper's worker has reached the article.
 */
public final class FetchNewsImageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final NewsImageLoader helper;
    public final String newsUrl;
    public final String newsTitle;
    public final Function1 callback;

    public FetchNewsImageTask(NewsImageLoader helper, String newsUrl, String newsTitle, Function1 callback, Continuation continuation) {
        // Arity 2 matches invoke(scope, continuation).
        super(2, continuation);
        this.helper = helper;
        this.newsUrl = newsUrl;
        this.newsTitle = newsTitle;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets a fresh copy, so label begins at 0 and one instance never runs twice.
        return new FetchNewsImageTask(this.helper, this.newsUrl, this.newsTitle, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchNewsImageTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in on resume is thrown here before label is checked.
        ResultKt.throwOnFailure(result);
        // Label 1: resumed after the helper's load, which was the last step.
        if (this.label == 0) {
            this.label = 1;
            // label is set before the call, so resuming after a suspended load skips straight to
            // the end.
            Object loadResult = this.helper.load(this.newsUrl, this.newsTitle, this.callback, this);
            if (loadResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
                // COROUTINE_SUSPENDED tells the caller the result arrives later through the
                // continuation.
                return loadResult;
            }
        }
        return Unit.INSTANCE;
    }
}
