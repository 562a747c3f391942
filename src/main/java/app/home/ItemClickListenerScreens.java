package app.home;

import android.view.View;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import O3.h_2;

/**
 * Kind 0 (channel panel) of ItemClickListener.onClick, kept apart until ChannelPanel compiles; then
 * put it back into its switch.
 */
final class ItemClickListenerScreens {
   static void onClick(int kind, boolean flag, Object owner, Object item) {
      switch(kind) {
      case 0:
         ChannelPanel panel = (ChannelPanel)owner;
         h_2.e(panel, "this$0");
         // For kind 0, flag marks the "more" entry, which opens the full list instead of playing a
         // channel.
         if (flag) {
            panel.onMoreClick.invoke();
         } else {
            IptvChannel channel = (IptvChannel)item;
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
      }
   }
}
