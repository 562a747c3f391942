package app.home;

import java.util.LinkedHashMap;

/** Per-process caches of package facts that the apps grid sorts and filters by. */
public final class AppInfoCache {
    public static final LinkedHashMap firstInstallTimes = new LinkedHashMap();
    public static final LinkedHashMap systemAppFlags = new LinkedHashMap();
}
