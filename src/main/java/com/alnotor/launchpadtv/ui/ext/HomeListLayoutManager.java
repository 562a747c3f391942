package com.alnotor.launchpadtv.ui.ext;

import android.content.Context;
import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.MainActivityCallback;

import com.alnotor.launchpadtv.R;

import kotlin.jvm.functions.Function1;

/** Layout manager cho danh sách home:
 *
 *  1) FOCUS BỊ GIAM: D-pad lên/xuống ở row đầu/cuối danh sách mà trong row không còn
 *     focus node nào theo hướng đó → trả về chính view hiện tại để focus không rời danh sách.
 *
 *  2) CHỪA KHOẢNG DƯỚI: với row không ghim lên đầu (pinnedToTop), nới rect của item đang
 *     focus thêm một đoạn phía dưới — tối đa bottomSpacing và không vượt quá chỗ trống
 *     còn lại của danh sách. */
public final class HomeListLayoutManager extends LinearLayoutManager {
    public final Function1 pinnedToTop;
    public final int bottomSpacing;

    public HomeListLayoutManager(Context context, MainActivityCallback pinnedToTop) {
        super(context, LinearLayoutManager.VERTICAL, false);
        this.pinnedToTop = pinnedToTop;
        this.bottomSpacing = context.getResources().getDimensionPixelSize(R.dimen.home_focus_bottom_spacing);
    }

    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        // Only vertical D-pad moves are intercepted; left and right keep the default behaviour.
        if (direction != View.FOCUS_UP && direction != View.FOCUS_DOWN) {
            return null;
        }
        View itemView = findContainingItemView(focused);
        if (itemView == null) {
            return null;
        }
        int position = getPosition(itemView);
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        boolean hasNext = itemView instanceof ViewGroup
                && FocusFinder.getInstance().findNextFocus((ViewGroup) itemView, focused, direction) != null;
        int rowCount = getItemCount();
        // Any row that still has a focusable neighbour in that direction, or an out-of-range
        // position, lets normal focus search run.
        if (position < 0 || position >= rowCount || hasNext) {
            return null;
        }
        // Returning the focused view keeps focus inside the list only at the first row going up or
        // the last row going down.
        boolean atEdge = direction == View.FOCUS_UP ? position == 0 : position == rowCount - 1;
        return atEdge ? focused : null;
    }

    @Override
    public final boolean requestChildRectangleOnScreen(
            RecyclerView parent,
            View child,
            Rect rect,
            boolean immediate,
            boolean focusedChildVisible) {
        // Space left for rows is the list height minus both paddings; it caps how much room can be
        // added below a focused row.
        int listHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int position = getPosition(child);
        Rect adjustedRect;
        // Rows without a position or reported as pinned keep the original rect, so no space is
        // added under them.
        if (position == RecyclerView.NO_POSITION || (Boolean) pinnedToTop.invoke(position)) {
            adjustedRect = rect;
        } else {
            adjustedRect = new Rect(rect);
            // Extra room is at most bottomSpacing and never more than what is free beside the
            // rect; a rect taller than the list gives a negative value, which is clamped to zero
            // below.
            int extra = Math.min(bottomSpacing, listHeight - adjustedRect.height());
            adjustedRect.bottom += extra < 0 ? 0 : extra;
        }
        return super.requestChildRectangleOnScreen(parent, child, adjustedRect, immediate, focusedChildVisible);
    }
}
