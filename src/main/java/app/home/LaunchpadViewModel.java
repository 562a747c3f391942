/*
 * Holds the launcher's app list, weather and message string ids as LiveData, backed by a
 * repository built from the application. Construction points each exposed field at its mutable
 * twin and immediately starts an app load in the view model's scope. notifyPackageMissing asks the
 * repository to launch a package and posts an error string id when that call returns false.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import android.app.Application;

import com.alnotor.launchpadtv.data.repository.AppRepository;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchpadViewModel extends AndroidViewModel {
    public final AppRepository repository;
    public final MutableLiveData mutableApps;
    public final MutableLiveData apps;
    public final MutableLiveData mutableWeather;
    public final MutableLiveData weather;
    public final MutableLiveData mutableMessage;
    public final MutableLiveData message;

    public LaunchpadViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.repository = new AppRepository(application);
        this.mutableApps = new MutableLiveData();
        // apps, weather and message are the very same objects as their mutable fields, so a value
        // set on one is seen through the other.
        this.apps = this.mutableApps;
        this.mutableWeather = new MutableLiveData();
        this.weather = this.mutableWeather;
        this.mutableMessage = new MutableLiveData();
        this.message = this.mutableMessage;
        // Runs after every field is assigned, so the launched load can use all of them.
        startLoading(this);
    }

    // Loads the apps in the view model's own scope, so the load ends with the view model.
    public static void startLoading(LaunchpadViewModel viewModel) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppsLoadCoroutine(viewModel, true, null));
    }

    public final void notifyPackageMissing(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        // A false result from launchApp is the only case that posts a message; a successful launch
        // leaves message untouched.
        if (!this.repository.launchApp(packageName)) {
            Integer messageRes = R.string.app_open_failed;
            // LiveData.setValue must be called on the main thread, so this method must be called
            // there too.
            this.mutableMessage.setValue(messageRes);
        }
    }
}
