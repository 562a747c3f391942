/*
 * Sets each status icon's image and shows or hides it from the state read at call time. Nothing
 * here listens for changes, so fill must be called again to refresh the icons.
 */
package app.home;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.ImageView;

import com.alnotor.launchpadtv.R;

/** The header's status icons: Wi-Fi and wired network when connected that way, Bluetooth when it is on. */
public final class StatusIcons {
    public static void fill(Activity activity, ImageView wifi, ImageView bluetooth, ImageView ethernet) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities network = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        // With no active network the capabilities are null, and both the Wi-Fi and the wired icons
        // are hidden.
        show(wifi, R.drawable.ic_status_wifi, network != null && network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
        show(ethernet, R.drawable.ic_status_ethernet, network != null && network.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        boolean bluetoothOn;
        try {
            bluetoothOn = bluetoothManager != null && bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled();
        } catch (SecurityException e) {
            bluetoothOn = false;
        }
        show(bluetooth, R.drawable.ic_status_bluetooth, bluetoothOn);
    }

    private static void show(ImageView icon, int drawable, boolean on) {
        // A null view is skipped, so the other icons are still set.
        if (icon == null) {
            return;
        }
        icon.setImageResource(drawable);
        icon.setVisibility(on ? ImageView.VISIBLE : ImageView.GONE);
    }
}
