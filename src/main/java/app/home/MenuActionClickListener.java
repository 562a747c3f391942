package app.home;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * One listener class serves many header and menu actions, chosen by an integer code fixed when the
 * listener is created.
 */
public final class MenuActionClickListener implements View.OnClickListener {
    public final int action;
    public final HomeAdapter owner;

    public MenuActionClickListener(HomeAdapter homeAdapter, int action) {
        this.action = action;
        this.owner = homeAdapter;
    }

    @Override
    public final void onClick(View view) {

        switch (this.action) {
            case 0:
                this.owner.onLoadFail.invoke();
                break;
            case 1:
                this.owner.onNewsBodyClick.invoke();
                break;
            case 2:
                this.owner.onAction.invoke();
                break;
            case 3:
                this.owner.onLoadMore.invoke();
                break;
            case 4:
                this.owner.onChannelSelect.invoke();
                break;
            case 5:
                this.owner.onResult.invoke();
                break;
            case 6:
                this.owner.onIptvNext.invoke();
                break;
            case 7:
            // The news header (7, 10) reloads the news and its footer (9, 11) asks to refresh them.
            case 10:
                this.owner.onRefresh.invoke();
                break;
            case 8:
                this.owner.onForecastLongClick.invoke();
                break;
            case 9:
            case 11:
                this.owner.onUnregisterSection.invoke();
                break;
            case 12:
                this.owner.onNewsContainerClick.invoke();
                break;
            case 13:
                // The tab callback may be absent, so it is checked for null; code 13 (the apps tab)
                // passes true.
                Function1 callback = this.owner.onPlayLastWatched;

                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
                break;

            default:
                // Any other code passes false, and only while the header is selected.
                if (this.owner.headerSelected) {
                    Function1 tapCallback = this.owner.onPlayLastWatched;

                    if (tapCallback != null) {
                        tapCallback.invoke(Boolean.FALSE);
                    }
                }
                break;
        }
    }
}
