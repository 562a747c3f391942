package measurement;

import component.Component;
import java.util.concurrent.atomic.AtomicReference;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class ServiceClient extends Component {
    public MeasurementService service;

    public ServiceClient(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public void start() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public boolean usesRemoteService() {
        return false;
    }

    public MeasurementUtils utils() {
        return runtime.utils;
    }

    public void runOnService(Runnable task) {
    }

    public void sendConsent(boolean granted) {
    }

    public void requestAppInstanceId(AtomicReference<String> result) {
    }

    public AppInfo buildAppInfo(boolean withIds) {
        return new AppInfo();
    }

    public void markServiceUsed() {
    }
}
