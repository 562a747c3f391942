package com.alnotor.launchpadtv.data.repository;

/**
 * Same shape as the loaded notifier: it passes the news URL to the callback, leaving the caller to
 * tell success from failure by which class it launched.
 */
public final class ImageLoadFailedNotifier extends G3.j_2 implements N3.p_2 {
    public final N3.l_2 $callback;
    public final String $newsUrl;

    public ImageLoadFailedNotifier(U0.b_2 callback, String newsUrl, E3.d continuation) {
        super(2, continuation);
        this.$callback = callback;
        this.$newsUrl = newsUrl;
    }

    @Override
    public final E3.d create(Object obj, E3.d continuation) {
        return new ImageLoadFailedNotifier((U0.b_2) this.$callback, this.$newsUrl, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ImageLoadFailedNotifier) create((V3.t_2) obj, (E3.d) continuation)).invokeSuspend(A3.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F3.a_2 coroutineSuspended = F3.a_2.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        this.$callback.a(this.$newsUrl);
        return A3.j_2.a;
    }
}
