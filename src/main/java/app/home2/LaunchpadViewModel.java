package app.home2;

import android.app.Application;

import com.alnotor.launchpadtv.data.repository.ContentRepository;

import concurrent.CoroutineDispatchers;
import concurrent.CoroutineLauncher;
import concurrent.JobHandle;
import concurrent.Scope;
import continuations.ExecContext;
import dispatch.MainDispatcherHolder;
import runtime.Checks;
import util.Extensions;
import workers.WorkerPool;

import java.util.HashMap;

/**
 * Exposes app, weather and message LiveData and starts loading apps as soon as it is constructed.
 */
public final class LaunchpadViewModel extends androidx.lifecycle.a_2 {
    public final ContentRepository repository;
    public final androidx.lifecycle.A_2 mutableApps;
    public final androidx.lifecycle.A_2 apps;
    public final androidx.lifecycle.A_2 mutableWeather;
    public final androidx.lifecycle.A_2 weather;
    public final androidx.lifecycle.A_2 mutableMessage;
    public final androidx.lifecycle.A_2 message;

    public LaunchpadViewModel(Application application) {
        super();
        Checks.checkParameter(application, "application");
        this.repository = new ContentRepository(application);
        this.mutableApps = new androidx.lifecycle.A_2();
        // The public fields refer to the same objects as the mutable ones; only the names differ.
        this.apps = this.mutableApps;
        this.mutableWeather = new androidx.lifecycle.A_2();
        this.weather = this.mutableWeather;
        this.mutableMessage = new androidx.lifecycle.A_2();
        this.message = this.mutableMessage;
        // Construction starts the app load, so the apps appear without any later call.
        startLoading(this);
    }

    // Reuses the scope stored under the view model's coroutine scope key, or creates and stores one.
    public static void startLoading(LaunchpadViewModel viewModel) {
        HashMap tags = viewModel.a;
        Object storedScope;
        if (tags == null) {
            storedScope = null;
        } else {
            // The tag map is shared, so reads are synchronized on it.
            synchronized (tags) {
                storedScope = viewModel.a.get("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY");
            }
        }
        Scope scope = (Scope) storedScope;
        if (scope == null) {
            JobHandle job = CoroutineLauncher.supervisorJob();
            WorkerPool computation = CoroutineDispatchers.computation;
            // A supervisor job lets one failed child fail without cancelling the others, on the
            // immediate main dispatcher.
            ExecContext context = Extensions.plusContext(job, MainDispatcherHolder.main.immediate);
            // Stores the scope under the shared key; whatever the store returns is the scope used
            // for the launch.
            scope = (Scope) viewModel.c(new androidx.lifecycle.e_2(context), "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY");
        }
        CoroutineLauncher.launch(scope, null, new AppsLoadCoroutine(viewModel, true, null), 3);
    }

    public final void notifyPackageMissing(String packageName) {
        Checks.checkParameter(packageName, "packageName");
        // Posts a message only when the repository reports that the package could not be launched.
        if (!this.repository.launchPackage(packageName)) {
            Integer messageRes = 2131886157;
            this.mutableMessage.f(messageRes);
        }
    }
}
