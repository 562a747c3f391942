/*
 * Builds the sorted list of launchable apps as a coroutine body in two passes over the
 * PackageManager. The first pass takes activities that answer the MAIN/LAUNCHER intent. The second
 * takes installed packages that still return a launch intent. A set of seen package names keeps
 * each package once and holds the launcher's own package from the start. Unless includeSystemApps
 * is set, packages flagged as system are skipped.
 */
package com.alnotor.launchpadtv.data.repository;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alnotor.launchpadtv.domain.model.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LoadAppsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository repository;
    public final boolean includeSystemApps;

    public LoadAppsCoroutine(AppRepository repository, boolean includeSystemApps, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.includeSystemApps = includeSystemApps;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadAppsCoroutine(this.repository, this.includeSystemApps, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadAppsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List<AppInfo> appsList = new ArrayList<>();
        // The launcher itself is never listed
        LinkedHashSet<String> seen = new LinkedHashSet<>(MapsKt.mapCapacity(1));
        // The launcher's own package goes into seen before either pass, so it is skipped in both.
        seen.add(repository.context.getPackageName());
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        PackageManager packageManager = repository.packageManager;
        // A package with several launcher activities appears more than once in this result; seen
        // keeps only its first entry.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo ri : resolveInfoList) {
            String pkgName = ri.activityInfo.packageName;
            if (!seen.contains(pkgName)) {
                try {
                    // The extra getApplicationInfo call is made only when system apps are
                    // filtered; a lookup failure falls into the empty catch and the package is
                    // left out.
                    if (!includeSystemApps) {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
                        // Skip system apps
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            continue;
                        }
                    }
                    String name = ri.loadLabel(packageManager).toString();
                    // seen is updated only after the entry is added, so a package whose label step
                    // throws can still be picked up by the second pass.
                    appsList.add(new AppInfo(name, pkgName, AppRepository.loadScaledIcon(repository, new AppIconLoader(ri, 0, repository))));
                    seen.add(pkgName);
                } catch (Exception e) {
                }
            }
        }
        // Also pick up launchable packages that have no launcher activity entry
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo pi : installedPackages) {
            String pkgName = pi.packageName;
            // The launch-intent lookup runs for every unseen installed package before the system
            // flag is checked.
            if (!seen.contains(pkgName) && packageManager.getLaunchIntentForPackage(pkgName) != null) {
                try {
                    // The system flag is read from the PackageInfo, so no second lookup is needed
                    // here.
                    if (!includeSystemApps && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    String name = pi.applicationInfo.loadLabel(packageManager).toString();
                    // The icon loader gets mode 1 for a PackageInfo here, and mode 0 for a
                    // ResolveInfo in the first pass.
                    appsList.add(new AppInfo(name, pkgName, AppRepository.loadScaledIcon(repository, new AppIconLoader(pi, 1, repository))));
                    seen.add(pkgName);
                } catch (Exception e) {
                }
            }
        }
        // Sorting happens after both passes, so apps found in the second pass are placed by the
        // comparator rather than added at the end.
        return CollectionsKt.sortedWith(appsList, new AppNameComparator(1));
    }

}
