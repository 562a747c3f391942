/*
 * Bundles four UI actions into one Kotlin Function0, and invoke runs the one picked by the id
 * field. Id 0 shows a notice dialog and records the notice as shown. Id 1 launches an update
 * download in the lifecycle owner's scope on the IO dispatcher. Id 2 dismisses a dialog and plays
 * a channel, and id 3 clears the stored weather location and opens the location picker. Every case
 * returns Unit, and any other id does nothing.
 */
package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import app.tasks.TaskRunner;
import base.BaseActivity;
import dialogs.NoticeDialog;
import channellist.ViewActionTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;
import model.NoticeButton;
import notices.NoticeContent;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One Function0 holding four actions selected by id. callback and arg1–arg3 change type for each
 * id and are cast inside each case, so a mismatched set throws ClassCastException.
 */
public final class ActionRunnable extends Lambda implements Function0 {
    /**
     * Values 0 to 3 pick an action in invoke; any other value skips the switch and only returns
     * Unit.
     */
    public final int id;
    public final KeyEvent.Callback callback;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Builds the download action (id 1) directly: the activity goes in callback, the lifecycle
     * owner in arg1, the update info in arg2 and the completion callback in arg3.
     */
    public ActionRunnable(Activity activity, LifecycleOwner lifecycleOwner, UpdateInfo updateInfo, Function0 onDone) {
        super(0);
        this.id = 1;
        this.callback = activity;
        this.arg1 = lifecycleOwner;
        this.arg2 = updateInfo;
        this.arg3 = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                // Case 0 needs callback to be an Activity, arg1 a NoticeDto, arg2 the
                // NoticeContent and arg3 the NoticeRepository whose settings record the notice.
                Log.i("Notice", "d\u1ef1ng h\u1ed9p cho " + ((NoticeDto) this.arg1).getId());
                NoticeDialog noticeDialog = new NoticeDialog((Activity) this.callback, (NoticeContent) this.arg2);
                // NoticeDialog.current holds only a weak reference, so a collected or closed
                // earlier dialog counts as not showing and the new one may appear.
                Reference shownDialog = NoticeDialog.current;
                Dialog dialog;
                // Only one notice dialog is shown at a time
                if (shownDialog == null || (dialog = (Dialog) shownDialog.get()) == null || !dialog.isShowing()) {
                    // The reference is replaced before show, so a later call finds this dialog as
                    // the current one.
                    NoticeDialog.current = new WeakReference<>((Dialog) noticeDialog.dialog);
                    ((Dialog) noticeDialog.dialog).show();
                    // Only the first positive countdown starts a timer: one tick is posted on the
                    // button row after 1000 ms, kept in countdownTask, and the break stops the
                    // scan.
                    for (int countdown : (int[]) noticeDialog.countdowns) {
                        if (countdown > 0) {
                            View timerView = (LinearLayout) ((Dialog) noticeDialog.dialog).findViewById(R.id.notice_buttons);
                            TaskRunner tick = new TaskRunner(noticeDialog, 27, timerView);
                            noticeDialog.countdownTask = tick;
                            timerView.postDelayed(tick, 1000L);
                            break;
                        }
                    }
                    // Focus the first marked button, or the first button if none is marked
                    int focusIndex = -1;
                    // index follows the order of content.buttons, which the code takes to match
                    // buttonViews. For example, buttons [plain, focused, focused] give focusIndex
                    // 1, and no focused button gives index 0.
                    int index = 0;
                    for (Object button : (List) ((NoticeContent) noticeDialog.content).buttons) {
                        if (((NoticeButton) button).focused) {
                            focusIndex = index;
                            break;
                        }
                        index++;
                    }
                    // getOrNull returns null when buttonViews is empty or too short for the index,
                    // and then no focus task is posted.
                    TextView focusView = (TextView) CollectionsKt.getOrNull((List) noticeDialog.buttonViews, focusIndex >= 0 ? focusIndex : 0);
                    if (focusView != null) {
                        // Two delayed tasks act on the chosen button, the first after 150 ms and
                        // the second after 450 ms.
                        focusView.postDelayed(new ViewActionTask(focusView, 3), 150L);
                        focusView.postDelayed(new actions.DeferredFocus(noticeDialog, 18, focusView), 450L);
                    }
                    NoticeRepository noticeRepository = (NoticeRepository) this.arg3;
                    String noticeId = ((NoticeDto) this.arg1).getId();
                    // The notice is recorded only when its dialog was actually shown; if another
                    // notice dialog was showing, nothing is saved.
                    noticeRepository.settings.saveNoticeShown(noticeId);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // The coroutine is tied to the owner's lifecycleScope, so it is cancelled when
                // that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) this.arg1), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new DownloadUpdateCoroutine((Activity) this.callback, (UpdateInfo) this.arg2, (Function0) this.arg3, null));
                return Unit.INSTANCE;
            }
            // Case 2 needs arg1 to be the Dialog, callback the MainActivity, arg2 the IptvChannel
            // and arg3 a String; the dialog is dismissed before playback starts.
            case 2: {
                ((Dialog) this.arg1).dismiss();
                ((MainActivity) this.callback).playChannel((IptvChannel) this.arg2, (String) this.arg3);
                return Unit.INSTANCE;
            }
            // The saved location is cleared before the picker opens, and onLocationChanged is
            // handed to the picker unchanged.
            case 3: {
                ((SettingsManager) this.arg1).clearWeatherLocation();
                WeatherRepository weatherRepository = (WeatherRepository) this.arg2;
                Function0 onLocationChanged = (Function0) this.arg3;
                display.ScreenHelpers.showWeatherLocationPicker((BaseActivity) this.callback, weatherRepository, onLocationChanged);
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The argument order differs from the fields: arg1 comes first, callback second, and id
     * selects the action.
     */
    public ActionRunnable(Object arg1, KeyEvent.Callback callback, Object arg2, Object arg3, int id) {
        // super(0) gives the lambda an arity of zero, as Function0 requires.
        super(0);
        this.id = id;
        this.callback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
