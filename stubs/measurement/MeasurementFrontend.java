package measurement;

import component.Component;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class MeasurementFrontend extends Component {
    public TcfPrefListener tcfPrefListener;
    public FrontendTask tcfTask;
    public InstallReferrerHelper installReferrerHelper;
    public Object eventInterceptor;

    public void setConsent(ConsentSettings consent, long time, boolean notify) {
    }

    public void applyConsent(ConsentSettings consent) {
    }

    public void setDmaConsent(DmaConsent consent, boolean notify) {
    }

    public void setUserProperty(String origin, String name, String value, boolean fromApp) {
    }

    public Component sessions() {
        return this;
    }

    public void refreshTcfData() {
    }

    public void setAppInstanceId(String id) {
    }

    public void enableCollection() {
    }

    public List<TriggerUri> pendingTriggers() {
        return new ArrayList<>();
    }

    public void processTriggers() {
    }

    public void setMeasurementEnabled(Boolean enabled, boolean fromApp) {
    }
}
