package measurement;

import com.google.android.gms.internal.measurement.a0_2;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class InitConfig {
    public long buildVersion;
    public a0_2 initParams;
}
