/*
 * Finds the app's slot in the activity's quick-access list by package name and, if the apps row is
 * on screen, passes the slot to focusItem. The list is read when run is called, not when this
 * object is built.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

/** After the quick-access row changed: brings the app's tile into view, marks it while selected and focuses it. */
public final class QuickAccessRunnable implements Runnable {
    public final MainActivity activity;
    public final AppInfo app;
    public final boolean selected;
    public final boolean focus;

    public QuickAccessRunnable(MainActivity activity, AppInfo app, boolean selected, boolean focus) {
        this.activity = activity;
        this.app = app;
        this.selected = selected;
        this.focus = focus;
    }

    @Override
    public void run() {
        int index = -1;
        List<AppInfo> apps = this.activity.quickAccessApps;
        // The loop does not stop at a match, so a package listed twice resolves to its last slot.
        // With no match, index stays -1 and nothing happens.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getPackageName().equals(this.app.getPackageName())) {
                index = i;
            }
        }
        RecyclerView row = this.activity.homeList.findViewById(R.id.quick_access_apps);
        if (row != null && index >= 0) {
            focusItem(row, index, this.selected, this.focus);
        }
    }

    /** Scrolls the row to the item and, once it is laid out, marks and focuses it. */
    static void focusItem(RecyclerView row, int index, boolean selected, boolean focus) {
        row.scrollToPosition(index);
        // Right after scrollToPosition the item may not be laid out yet, so the lookup waits for
        // the next frame. If the item is still missing then, nothing is marked or focused.
        row.post(() -> {
            RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(index);
            if (holder != null) {
                View item = holder.itemView;
                item.setSelected(selected);
                if (focus) {
                    item.requestFocus();
                }
            }
        });
    }
}
