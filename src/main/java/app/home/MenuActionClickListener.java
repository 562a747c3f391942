package app.home;

import android.view.View;

import functions.Callback;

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
                this.owner.onWeatherClick.invoke();
                break;
            case 1:
                this.owner.onStoreOpen.invoke();
                break;
            case 2:
                this.owner.onStoreRetry.invoke();
                break;
            case 3:
                this.owner.onNewsRetry.invoke();
                break;
            case 4:
                this.owner.onChannelSelect.invoke();
                break;
            case 5:
                this.owner.onAppsRefresh.invoke();
                break;
            case 6:
                this.owner.onSectionClick.invoke();
                break;
            case 7:
            // Codes 7 and 10 share the same retry action, as do 9 and 11 for hero play.
            case 10:
                this.owner.onIptvRetry.invoke();
                break;
            case 8:
                this.owner.onStoreMoreClick.invoke();
                break;
            case 9:
            case 11:
                this.owner.onHeroPlay.invoke();
                break;
            case 12:
                this.owner.onStoreRemoveClick.invoke();
                break;
            case 13:
                // The weather tap callback may be absent, so it is checked for null; code 13
                // passes true.
                Callback callback = this.owner.onWeatherTap;

                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
                break;

            default:
                // Any other code passes false, and only while the header is selected.
                if (this.owner.headerSelected) {
                    Callback tapCallback = this.owner.onWeatherTap;

                    if (tapCallback != null) {
                        tapCallback.invoke(Boolean.FALSE);
                    }
                }
                break;
        }
    }
}
