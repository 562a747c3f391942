package com.alnotor.launchpadtv.data.repository;

import android.view.KeyEvent;
import android.view.View;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.ui.settings.SettingsActivity;

import choices.ChoiceItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tasks.UiRunnable;
import toast.ToastUtil;
import weather.LocationChangedAction;

/**
 * Ids 3 and the default id of ActionRunnable.invoke, kept apart until what they call compiles (the
 * weather location picker android.support.v4.media.session.b_2.z with its LocationChangedAction,
 * issue 17; SettingsActivity's pages with ChoiceItem, issue 12). Nothing in the build creates these
 * ids yet; then put them back into the switch of ActionRunnable.invoke.
 */
final class ActionRunnableScreens {
    public final KeyEvent.Callback callback;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    ActionRunnableScreens(ActionRunnable action) {
        this.callback = action.callback;
        this.arg1 = action.arg1;
        this.arg2 = action.arg2;
        this.arg3 = action.arg3;
    }

    Object invoke(int id) {
        switch (id) {
            case 3: {
                ((SettingsManager) this.arg1).clearWeatherLocation();
                AppListRepository weatherRepository = (AppListRepository) this.arg2;
                LocationChangedAction onLocationChanged = (LocationChangedAction) (Function0) this.arg3;
                android.support.v4.media.session.b_2.z((f.h_2) this.callback, weatherRepository, onLocationChanged);
                return Unit.INSTANCE;
            }
            default: {
                // Any other id: arg1 is the SettingsActivity, callback the chosen item's View,
                // arg2 the ChoiceItem and arg3 the chosen value.
                SettingsActivity settingsActivity = (SettingsActivity) this.arg1;
                // The index is read before showPage rebuilds the page, because afterwards the old
                // view is no longer in the list. The index is -1 if the view is absent.
                int indexOf = SettingsActivity.itemViews(settingsActivity).indexOf((View) this.callback);
                N3.l_2 onChoose = ((ChoiceItem) this.arg2).onChoose;
                String choice = (String) this.arg3;
                onChoose.a(choice);
                String message = settingsActivity.getString(2131886233, choice);
                ToastUtil.show(settingsActivity, message, 1900L);
                settingsActivity.showPage(settingsActivity.currentPage);
                // Restore focus to the same item after the page is rebuilt
                View contentContainer = settingsActivity.contentContainer;
                // Posting to the container makes the focus step run after the rebuilt page is
                // attached.
                contentContainer.post(new UiRunnable(indexOf, 5, settingsActivity));
                return Unit.INSTANCE;
            }
        }
    }
}
