package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Once-per-process launch state of the home screen: set when it first comes to the front or its
 * apps tab is chosen. The update check and the notices that start from here are issue 18's.
 */
public final class LaunchFlags {
    public static final AtomicBoolean launched = new AtomicBoolean(false);

    public static void markLaunched(Context context) {
        launched.set(true);
    }

    public static void start(Activity activity) {
        markLaunched(activity);
    }
}
