package storeui;

import android.app.Dialog;

import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.data.repository.StoreRepository;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import app.home.StoreInstallCoroutine;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The store picker's action button: kind 5 installs an app from the given repository, kind 6 (an
 * installed app's update) closes the given picker dialog first.
 */
public final class StoreInstallCallback implements Function1 {
    public final MainActivity activity;
    public final int kind;
    public final Object target;

    public StoreInstallCallback(MainActivity activity, int kind, Object target) {
        this.activity = activity;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object app) {
        // Defaults to the activity's repository. Only kind 5 replaces it with the target.
        StoreRepository repository = this.activity.storeRepository;
        // For kind 5 the target must be a StoreRepository, and for any other kind a Dialog. A
        // mismatch throws ClassCastException here.
        if (this.kind == 5) {
            repository = (StoreRepository) this.target;
        } else {
            ((Dialog) this.target).dismiss();
        }
        // Launched in the activity's lifecycle scope, so the install is cancelled if the activity
        // is destroyed first.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StoreInstallCoroutine(this.activity, repository, (StoreAppDto) app, null));
        return Unit.INSTANCE;
    }
}
