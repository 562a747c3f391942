package app.home;

import android.view.View;

import com.alnotor.launchpadtv.data.remote.StoreAppDto;


import settings.AccentPicker;
import kotlin.jvm.internal.Intrinsics;
import theme.Accent;

/**
 * One click listener shared by two owners and chosen by kind. 1 is a store app adapter, and any
 * other value is an accent picker. Owner and item must match the kind, or the casts fail.
 */
public final class ItemClickListener implements View.OnClickListener {
   public final int kind;
   public final boolean flag;
   public final Object owner;
   public final Object item;

   public ItemClickListener(final int kind, final Object owner, final Object item, final boolean flag) {
      this.kind = kind;
      this.flag = flag;
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 1:
         StoreAppsAdapter storeAdapter = (StoreAppsAdapter)this.owner;
         Intrinsics.checkNotNullParameter(storeAdapter, "this$0");
         StoreAppDto app = (StoreAppDto)this.item;
         Intrinsics.checkNotNullParameter(app, "$app");
         // For kind 1, flag sends the click to the secondary action instead of the main one.
         if (this.flag) {
            storeAdapter.onSecondaryClick.invoke(app);
         } else {
            storeAdapter.onAppClick.invoke(app);
         }
         break;
      default:
         AccentPicker picker = (AccentPicker)this.owner;
         Intrinsics.checkNotNullParameter(picker, "this$0");
         Accent accent = (Accent)this.item;
         Intrinsics.checkNotNullParameter(accent, "$accent");
         // an accent that is already selected needs no change
         if (!this.flag) {
            picker.settings.saveAccentId(accent.id);
            picker.activity.recreate();
         }
      }

   }
}
