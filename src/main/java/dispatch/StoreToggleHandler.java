/*
 * For a store app picked from the list, checks whether its package name is among the installed
 * packages. If it is, that name goes to the view model's notifyPackageMissing; if not,
 * StoreInstallCoroutine runs in the activity's lifecycle scope for that app.
 */
package dispatch;

import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.data.repository.StoreRepository;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import app.home.StoreInstallCoroutine;
import app.util.ViewFactory;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/** Kind 3, a store picker row: opens the app when it is installed, else installs it. */
public final class StoreToggleHandler implements Function1 {
    public final Ref.ObjectRef itemsRef;
    public final MainActivity activity;
    public final StoreRepository repository;
    public final int kind;

    public StoreToggleHandler(Ref.ObjectRef itemsRef, MainActivity activity, StoreRepository repository, int kind) {
        this.itemsRef = itemsRef;
        this.activity = activity;
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        // The picker passes StoreAppDto rows; any other object fails here with a
        // ClassCastException.
        StoreAppDto app = (StoreAppDto) item;
        if (ViewFactory.getInstalledPackageNames(this.activity).contains(app.getPackageName())) {
            this.activity.viewModel.notifyPackageMissing(app.getPackageName());
        } else {
            // The lifecycle scope cancels the install coroutine if the activity is destroyed
            // before it finishes.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StoreInstallCoroutine(this.activity, this.repository, app, null));
        }
        // Function1 must return an object, so Kotlin's Unit stands in for no result.
        return Unit.INSTANCE;
    }
}
