/*
 * Maps a numeric action code to one of HomeAdapter's callback fields and runs it when the view is
 * clicked. Most codes call a no-argument callback directly. The tab callback is the one exception:
 * it takes a Boolean and is invoked only when it is set. Several codes share a callback, and any
 * code outside 0 to 13 falls through to the default branch.
 */
package app.home;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class MenuActionClickListener implements View.OnClickListener {
    public final int action;
    public final HomeAdapter owner;

    public MenuActionClickListener(HomeAdapter homeAdapter, int action) {
        this.action = action;
        this.owner = homeAdapter;
    }

    @Override
    public final void onClick(View view) {

        // Codes 0 to 2 are store actions, 3 to 5 channel actions, 6 weather, 8 calendar, 12
        // search; codes 7 and 10 share one callback, as do 9 and 11.
        switch (this.action) {
            case 0:
                this.owner.onStoreRefresh.invoke();
                break;
            case 1:
                this.owner.onStorePickerOpen.invoke();
                break;
            case 2:
                this.owner.onCacheClean.invoke();
                break;
            case 3:
                this.owner.onChannelsRefresh.invoke();
                break;
            case 4:
                this.owner.onChannelListOpen.invoke();
                break;
            case 5:
                this.owner.onChannelsReload.invoke();
                break;
            case 6:
                this.owner.onWeatherLocationClick.invoke();
                break;
            case 7:
            // The news header (7, 10) reloads the news and its footer (9, 11) asks to refresh them.
            case 10:
                this.owner.onNewsReload.invoke();
                break;
            case 8:
                this.owner.onCalendarClick.invoke();
                break;
            case 9:
            case 11:
                this.owner.onNewsRefresh.invoke();
                break;
            case 12:
                this.owner.onSearchClick.invoke();
                break;
            case 13:
                // The tab callback may be absent, so it is checked for null; code 13 (the apps tab)
                // passes true.
                Function1 callback = this.owner.onTabSelect;

                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
                break;

            // Any other code, negative ones included, reports false to the tab callback, but only
            // while the apps tab is selected; otherwise the click has no effect.
            default:
                if (this.owner.appsTabSelected) {
                    Function1 tapCallback = this.owner.onTabSelect;

                    if (tapCallback != null) {
                        tapCallback.invoke(Boolean.FALSE);
                    }
                }
                break;
        }
    }
}
