package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alnotor.launchpadtv.data.local.AppLocale;

/** Base of the app's screens: its resources follow the language and region chosen in the app. */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped before super gets it, so every resource lookup in the screen uses the chosen
        // locale.
        super.attachBaseContext(AppLocale.INSTANCE.wrap(newBase));
    }
}
