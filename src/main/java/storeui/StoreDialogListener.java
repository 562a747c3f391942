package storeui;

import android.app.Dialog;

import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.data.repository.AppRepository;
import com.alnotor.launchpadtv.data.repository.StoreRepository;

import app.util.ViewFactory;
import base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The versions dialog's callbacks: kind 0 installs a version, 1 updates to it (the app is
 * installed), 2 (a row) opens the app when installed, else installs that version; the dialog closes
 * first and the download dialog takes over.
 */
public final class StoreDialogListener implements Function1<Object, Unit> {
    public final Dialog dialog;
    public final BaseActivity activity;
    public final StoreRepository repository;
    public final int kind;

    public StoreDialogListener(Dialog dialog, BaseActivity activity, StoreRepository repository, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object item) {
        StoreAppDto app = (StoreAppDto) item;
        // The picker closes before either branch, so neither the download dialog nor the launched
        // app opens on top of it.
        this.dialog.dismiss();
        // Only kind 2 checks the installed set. Kinds 0 and 1 always open the download dialog,
        // even for an app that is already installed.
        if (this.kind == 2 && ViewFactory.getInstalledPackageNames(this.activity).contains(app.getPackageName())) {
            new AppRepository(this.activity).launchApp(app.getPackageName());
        } else {
            ViewFactory.showDownloadDialog(this.activity, this.repository, app);
        }
        return Unit.INSTANCE;
    }
}
