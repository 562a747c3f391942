package app.home;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import toast.ToastUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


/**
 * A coroutine step that shows one of two messages depending on whether the operation failed.
 */
public final class ErrorToastShower extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean failed;

    public ErrorToastShower(Continuation continuation, MainActivity mainActivity, boolean failed) {
        super(2, continuation);
        this.activity = mainActivity;
        this.failed = failed;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ErrorToastShower(continuation, this.activity, this.failed);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ErrorToastShower shower = (ErrorToastShower) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        shower.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        MainActivity mainActivity = this.activity;
        boolean failed = this.failed;
        // The failure message is the default and the success message replaces it when failed is
        // false.
        int messageId = 2131886512;
        if (!failed) {
            messageId = 2131886507;
        }
        String string = mainActivity.getString(messageId);
        // getString is not expected to return null here, and the check makes a null stop at once
        // rather than reach the toast.
        O3.h_2.b(string);
        ToastUtil.showMessage(mainActivity, string);
        return A3.j_2.a;
    }
}
