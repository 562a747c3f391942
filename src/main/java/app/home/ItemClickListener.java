package app.home;

import android.app.Activity;
import android.view.View;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.domain.model.IptvChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import settings.AccentPicker;
import O3.h_2;
import theme.Accent;

/**
 * One click listener shared by three owners and chosen by kind. 0 is a channel panel, 1 is a store
 * app adapter, and any other value is an accent picker. Owner and item must match the kind, or the
 * casts fail.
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
      case 0:
         ChannelPanel panel = (ChannelPanel)this.owner;
         h_2.e(panel, "this$0");
         // For kind 0, flag marks the "more" entry, which opens the full list instead of playing a
         // channel.
         if (this.flag) {
            panel.onMoreClick.invoke();
         } else {
            IptvChannel channel = (IptvChannel)this.item;
            h_2.b(channel);
            // The list passed on is a new copy of the panel's current list without the
            // placeholder, so the callback gets only channels it can play.
            List currentList = panel.d_2.f;
            h_2.d(currentList, "getCurrentList(...)");
            Iterable channels = (Iterable)currentList;
            Collection filtered = (Collection)(new ArrayList());

            // the "more channels" placeholder entry is not a real channel
            for (Object candidate : channels) {
               if (!h_2.a(((IptvChannel)candidate).getStreamUrl(), "MORE_CHANNELS")) {
                  filtered.add(candidate);
               }
            }

            panel.onChannelSelected.invoke(channel, (List)filtered);
         }
         break;
      case 1:
         StoreAppsAdapter storeAdapter = (StoreAppsAdapter)this.owner;
         h_2.e(storeAdapter, "this$0");
         StoreAppDto app = (StoreAppDto)this.item;
         h_2.e(app, "$app");
         // For kind 1, flag sends the click to the secondary action instead of the main one.
         if (this.flag) {
            storeAdapter.onSecondaryClick.a(app);
         } else {
            storeAdapter.onAppClick.a(app);
         }
         break;
      default:
         AccentPicker picker = (AccentPicker)this.owner;
         h_2.e(picker, "this$0");
         Accent accent = (Accent)this.item;
         h_2.e(accent, "$accent");
         // an accent that is already selected needs no change
         if (!this.flag) {
            ((SettingsManager)picker.settings).saveAccentId(accent.id);
            ((Activity)picker.activity).recreate();
         }
      }

   }
}
