package com.alnotor.launchpadtv.data.repository;

/**
 * Delivers the news URL to the callback from inside a coroutine, so the call runs in whatever
 * context the launcher picks.
 */
public final class ImageLoadedNotifier extends G3.j_2 implements N3.p_2 {
    public final N3.l_2 $callback;
    public final String $newsUrl;

    public ImageLoadedNotifier(U0.b_2 callback, String newsUrl, E3.d continuation) {
        super(2, continuation);
        this.$callback = callback;
        this.$newsUrl = newsUrl;
    }

    @Override
    public final E3.d create(Object obj, E3.d continuation) {
        return new ImageLoadedNotifier((U0.b_2) this.$callback, this.$newsUrl, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ImageLoadedNotifier) create((V3.t_2) obj, (E3.d) continuation)).invokeSuspend(A3.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F3.a_2 coroutineSuspended = F3.a_2.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        this.$callback.a(this.$newsUrl);
        return A3.j_2.a;
    }
}
