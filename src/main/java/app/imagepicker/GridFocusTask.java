/*
 * Moves focus in the picker's grid to one adapter position in two steps, each run from the grid's
 * message queue. Mode 0 scrolls to the index and reposts a copy of itself in mode 1. The focus
 * step therefore runs only after the scroll request has been handled. Mode 1 looks up the view
 * holder at that position and requests focus on its item view.
 */
package app.imagepicker;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class GridFocusTask implements Runnable {
    // 0 scrolls the grid to the index and posts mode 1, which focuses the item there.
    public final int mode;
    public final ImagePicker picker;
    public final int index;

    public GridFocusTask(ImagePicker picker, int index, int mode) {
        this.mode = mode;
        this.picker = picker;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    RecyclerView gridView = picker.grid;
                    // An unset grid throws an uninitialized-property exception instead of failing
                    // with a plain null dereference.
                    if (gridView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }

                    gridView.scrollToPosition(index);

                    View gridViewAfter = picker.grid;
                    if (gridViewAfter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    // Focusing right after scrollToPosition could find no holder, because the item
                    // may not be laid out yet. Posting defers the lookup until after the queued
                    // scroll.
                    gridViewAfter.post(new GridFocusTask(picker, index, 1));
                    return;
                }
            // Every mode other than 0 lands here, not only 1.
            default:
                {
                    RecyclerView gridView = picker.grid;
                    if (gridView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    RecyclerView.ViewHolder holder = gridView.findViewHolderForAdapterPosition(index);
                    // If the position still has no bound holder, nothing is focused and no error
                    // is raised.
                    if (holder != null) {
                        View itemView = holder.itemView;
                        if (itemView != null) {
                            itemView.requestFocus();
                        }
                    }
                    return;
                }
        }
    }
}
