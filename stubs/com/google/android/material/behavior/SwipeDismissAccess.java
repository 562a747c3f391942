package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

/** Reads SwipeDismissBehavior's package-private drag helper, as its own settle runnable does (TaskRunner kind 24). */
public final class SwipeDismissAccess {
    public static ViewDragHelper viewDragHelper(SwipeDismissBehavior<?> behavior) {
        return behavior.viewDragHelper;
    }
}
