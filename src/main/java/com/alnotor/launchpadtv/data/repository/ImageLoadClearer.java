package com.alnotor.launchpadtv.data.repository;

/**
 * Calls the request's callback with null so the receiver can clear any shown image.
 */
public final class ImageLoadClearer extends G3.j_2 implements N3.p_2 {
    public final ImageLoadRequest $r;

    public ImageLoadClearer(ImageLoadRequest imageLoadRequest, E3.d continuation) {
        super(2, continuation);
        this.$r = imageLoadRequest;
    }

    @Override
    public final E3.d create(Object obj, E3.d continuation) {
        return new ImageLoadClearer(this.$r, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ImageLoadClearer) create((V3.t_2) obj, (E3.d) continuation)).invokeSuspend(A3.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F3.a_2 coroutineSuspended = F3.a_2.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        this.$r.callback.a(null);
        return A3.j_2.a;
    }
}
