package measurement;

import component.Component;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class EventStorage extends Component {
    public EventStorage(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public void start() {
    }
}
