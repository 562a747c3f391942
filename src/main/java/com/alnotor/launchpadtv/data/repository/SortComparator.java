/*
 * Compares two apps in three steps, each used only when the steps before it tie: the key
 * function's number, then the first-install time, then the system flag. The last two are read
 * through HomeAdapter and the package manager.
 */
package com.alnotor.launchpadtv.data.repository;

import android.content.pm.PackageManager;

import com.alnotor.launchpadtv.domain.model.AppInfo;

import java.util.Comparator;

import app.home.HomeAdapter;
import kotlin.jvm.functions.Function1;

/**
 * Kind 1, the apps grid's "sorted" tab: recently opened apps first, then the newest installs, then
 * user apps before system apps.
 */
public final class SortComparator implements Comparator<Object> {
    public final Function1 key;
    public final HomeAdapter adapter;
    public final PackageManager packageManager;
    public final int kind;

    public SortComparator(Function1 key, HomeAdapter adapter, PackageManager packageManager, int kind) {
        this.key = key;
        this.adapter = adapter;
        this.packageManager = packageManager;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        String firstPackage = ((AppInfo) first).getPackageName();
        String secondPackage = ((AppInfo) second).getPackageName();
        // The key must return an Integer, or the unboxing cast fails. A smaller key sorts first.
        int byRecent = Integer.compare((Integer) this.key.invoke(first), (Integer) this.key.invoke(second));
        if (byRecent != 0) {
            return byRecent;
        }
        // The arguments are swapped so later installs come first. For example, first installed at
        // 200 and second at 100 gives Long.compare(100, 200) = -1, so first sorts ahead.
        int byInstall = Long.compare(HomeAdapter.getFirstInstallTime(this.packageManager, secondPackage),
                HomeAdapter.getFirstInstallTime(this.packageManager, firstPackage));
        if (byInstall != 0) {
            return byInstall;
        }
        // Boolean.compare puts false before true, so non-system apps lead.
        return Boolean.compare(HomeAdapter.isSystemApp(this.packageManager, firstPackage),
                HomeAdapter.isSystemApp(this.packageManager, secondPackage));
    }
}
