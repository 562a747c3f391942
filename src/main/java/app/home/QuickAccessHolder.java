/*
 * Holds the three views of one quick-access section, looked up once by id when the holder is made.
 * Each lookup yields null if the inflated layout has no view with that id.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

/** The quick-access section: its title, the TV inputs row and the apps row. */
public final class QuickAccessHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final RecyclerView inputsList;
    public final RecyclerView appsList;

    public QuickAccessHolder(View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.quick_access_title);
        this.inputsList = itemView.findViewById(R.id.quick_access_inputs);
        this.appsList = itemView.findViewById(R.id.quick_access_apps);
    }
}
