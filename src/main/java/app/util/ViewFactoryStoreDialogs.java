package app.util;

import base.BaseActivity;

import collections.CollectionUtils;
import collections.Defaults;

import coroutines.CoroutineBuilders;
import coroutines.CoroutineJob;

import dialogs.DialogUtils;
import dialogs.DismissClickListener;

import helpers.Views;

import runtime.Checks;

import sorting.SortKeyComparator;

import app.home.ClickHandler;
import app.home.StoreAppsAdapter;

import storeui.DialogKeyListener;
import storeui.FetchManifestsContinuation;
import storeui.StoreDialogListener;

import tuples.Pair;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.data.repository.StoreRepository;

import java.util.List;
import java.util.Set;

/**
 * ViewFactory's two store dialogs (APK download, app versions), kept apart while StoreRepository,
 * StoreAppsAdapter and ClickHandler don't compile; they go back into ViewFactory with them.
 */
public final class ViewFactoryStoreDialogs {
   public static final void showDownloadDialog(BaseActivity $this$showDownloadDialog, StoreRepository storeRepository, StoreAppDto app) {
      Checks.checkNotNullParameter($this$showDownloadDialog, "<this>");
      Checks.checkNotNullParameter(storeRepository, "storeRepository");
      Checks.checkNotNullParameter(app, "app");

      Dialog dialog = DialogUtils.create($this$showDownloadDialog, R.layout.dialog_store_download, true);
      Window window = dialog.getWindow();
      if (window != null) {
         window.setLayout(-2, -2);
      }
      // The dialog is non-cancelable, so back and outside touches don't dismiss it. Key handling
      // is left to the listener set below, which receives the launched job.
      dialog.setCancelable(false);

      TextView tvStatus = (TextView) dialog.findViewById(R.id.tv_download_status);
      ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_download);
      TextView tvFileName = (TextView) dialog.findViewById(R.id.tv_file_name);
      tvFileName.setText($this$showDownloadDialog.getString(R.string.file_name, app.getName(), app.getVersion()));

      progressBar.setProgress(0);
      tvStatus.setText($this$showDownloadDialog.getString(R.string.download_progress, 0, 0, 0));
      ((TextView) dialog.findViewById(R.id.tv_cancel)).setText(R.string.close);

      // The dialog is shown before the coroutine is launched, so its updates land on a visible
      // dialog.
      dialog.show();
      // The coroutine runs in the activity's lifecycle scope and is cancelled when the activity is
      // destroyed. Mask 3 leaves the context and start arguments at their defaults.
      CoroutineJob $this$showDownloadDialog1 = CoroutineBuilders.launch$default(
              LifecycleOwnerKt.getLifecycleScope($this$showDownloadDialog),null,
              new FetchManifestsContinuation(dialog, storeRepository, $this$showDownloadDialog, app, progressBar, tvStatus, null),3
      );
      dialog.setOnKeyListener(new DialogKeyListener($this$showDownloadDialog1,dialog,$this$showDownloadDialog,app));

   }

   public static final void showInstalledAppsDialog(BaseActivity $this$showInstalledAppsDialog, StoreRepository storeRepository, String appName, List apps, Set installed) {
      Checks.checkNotNullParameter($this$showInstalledAppsDialog, "<this>");
      Checks.checkNotNullParameter(storeRepository, "storeRepository");
      Checks.checkNotNullParameter(appName, "appName");
      Checks.checkNotNullParameter(installed, "installed");
      Dialog dialog = DialogUtils.create($this$showInstalledAppsDialog, 2131558463, true);
      Window window = dialog.getWindow();
      if (window != null) {
         window.setLayout(-2, -2);
      }
      ((TextView) dialog.findViewById(2131362534)).setText($this$showInstalledAppsDialog.getString(2131886753, appName));
      ((TextView) dialog.findViewById(2131362536)).setVisibility(8);
      TextView actionView = (TextView) dialog.findViewById(2131361869);
      // The action button depends on the package of the first entry of apps in the order given,
      // before sorting. Each entry is a pair whose second element is a StoreAppDto.
      String packageName = ((StoreAppDto) ((Pair) CollectionUtils.first(apps)).second).getPackageName();
      // The action is offered only when that package is installed; otherwise its view is hidden.
      if (installed.contains(packageName)) {
         actionView.setText(2131886739);
         Views.applyFocusEffect(actionView);
         actionView.setOnClickListener(new ClickHandler(dialog, $this$showInstalledAppsDialog, packageName, 2));
      } else {
         actionView.setVisibility(8);
      }
      View closeView = (TextView) dialog.findViewById(2131361987);
      Checks.checkNotNull(closeView);
      Views.applyFocusEffect(closeView);
      closeView.setOnClickListener(new DismissClickListener(dialog, 5));
      RecyclerView recyclerView = (RecyclerView) dialog.findViewById(2131362531);
      recyclerView.setLayoutManager(new LinearLayoutManager(1));
      // The adapter gets a sorted copy; the three listeners differ only in their last argument.
      recyclerView.setAdapter(new StoreAppsAdapter(CollectionUtils.sortedWith((Iterable) apps, new SortKeyComparator(11)), Defaults.EMPTY,
              new StoreDialogListener(dialog, $this$showInstalledAppsDialog, storeRepository, 0),
              new StoreDialogListener(dialog, $this$showInstalledAppsDialog, storeRepository, 1),
              new StoreDialogListener(dialog, $this$showInstalledAppsDialog, storeRepository, 2)));
      dialog.show();
   }
}
