package measurement;

import component.Component;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class MeasurementScheduler extends Component {
    public void post(Runnable task) {
    }
}
