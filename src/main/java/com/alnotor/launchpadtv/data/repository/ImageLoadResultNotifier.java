package com.alnotor.launchpadtv.data.repository;

/**
 * Passes the found image result, possibly null, to the request's callback.
 */
public final class ImageLoadResultNotifier extends G3.j_2 implements N3.p_2 {
    public final ImageLoadRequest $r;
    public final String $result;

    public ImageLoadResultNotifier(ImageLoadRequest imageLoadRequest, String result, E3.d continuation) {
        super(2, continuation);
        this.$r = imageLoadRequest;
        this.$result = result;
    }

    @Override
    public final E3.d create(Object obj, E3.d continuation) {
        return new ImageLoadResultNotifier(this.$r, this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ImageLoadResultNotifier) create((V3.t_2) obj, (E3.d) continuation)).invokeSuspend(A3.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F3.a_2 coroutineSuspended = F3.a_2.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        this.$r.callback.a(this.$result);
        return A3.j_2.a;
    }
}
