/*
 * Handles a click by starting voice search through AppHelpers.startVoiceSearch with the stored
 * activity. The clicked view plays no part, so the same listener can be set on more than one view.
 */
package app.home;

import android.view.View;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import app.helpers.AppHelpers;

/** Kind 1, the header's voice button: starts the voice search. */
public final class VoiceClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final boolean recognitionAvailable;

    public VoiceClickListener(int kind, MainActivity activity, boolean recognitionAvailable) {
        this.kind = kind;
        this.activity = activity;
        this.recognitionAvailable = recognitionAvailable;
    }

    @Override
    public void onClick(View view) {
        AppHelpers.startVoiceSearch(this.activity);
    }
}
