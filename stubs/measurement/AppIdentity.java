package measurement;

import component.Component;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class AppIdentity extends Component {
    public long counter;
    public String tag;
    public long buildVersion;
    public String admobAppId;

    public AppIdentity(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public void start() {
    }

    public void setUpIdentity() {
    }

    public String getPackageName() {
        return null;
    }

    public String getGmpAppId() {
        return null;
    }

    public void resetIdentity() {
    }
}
