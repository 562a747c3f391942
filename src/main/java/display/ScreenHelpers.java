package display;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.SearchQueryHandler;
import app.home.WeatherLocationClearer;
import base.BaseActivity;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.repository.WeatherRepository;

import dialogs.DialogUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import menu.SectionItem;
import views.ViewUtils;

import java.util.List;

/** Screen helpers: the overscan padding and the weather location picker. */
public final class ScreenHelpers {
    /** Pads the activity's content by the saved overscan percentage of the screen on each side. */
    public static void applyOverscan(Activity activity) {
        int percent = new SettingsManager(activity).getOverscanPercent();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Integer arithmetic truncates: a 1920 px width at 5% gives 96 px on each side.
        int horizontal = metrics.widthPixels * percent / 100;
        int vertical = metrics.heightPixels * percent / 100;
        View content = activity.findViewById(android.R.id.content);
        // Replaces whatever padding the content view had.
        content.setPadding(horizontal, vertical, horizontal, vertical);
    }

    /**
     * The weather location picker: the city name typed in is searched (SearchQueryHandler) and the
     * cities found are listed to choose from (choosing one saves it and runs onDone); an empty name
     * clears the saved place (WeatherLocationClearer).
     */
    public static void showWeatherLocationPicker(BaseActivity host, WeatherRepository repository, Function0 onDone) {
        SettingsManager settings = new SettingsManager(host);
        Dialog dialog = DialogUtils.create(host, R.layout.dialog_weather_location, true);
        EditText input = dialog.findViewById(R.id.etCity);
        LinearLayout list = dialog.findViewById(R.id.llCities);
        // The last search text is shown again when the picker reopens.
        input.setText(repository.query);
        SearchQueryHandler search = new SearchQueryHandler(settings, repository, host, onDone);
        WeatherLocationClearer clearer = new WeatherLocationClearer(settings, repository, host, onDone);
        // Each result replaces the rows of the search before it.
        Function1<List<SectionItem>, Unit> show = cities -> {
            list.removeAllViews();
            for (SectionItem city : cities) {
                TextView row = new TextView(host);
                row.setText(city.getLabel());
                row.setTextColor(host.getColor(R.color.home_text_primary));
                row.setBackgroundResource(R.drawable.bg_home_focusable);
                int padding = ViewUtils.dp(row, 8);
                row.setPadding(padding, padding, padding, padding);
                ViewUtils.makeClickable(row);
                row.setOnClickListener(v -> {
                    // The picker closes before the chosen city's listener runs.
                    dialog.dismiss();
                    city.getListener().onClick(v);
                });
                list.addView(row);
            }
            if (list.getChildCount() > 0) {
                // The first city takes focus, so the remote can pick from the list at once.
                list.getChildAt(0).requestFocus();
            }
            return Unit.INSTANCE;
        };
        // The search key of the keyboard, or Enter pressed on the field.
        input.setOnEditorActionListener((v, actionId, event) -> {
            // IME actions come with no event. For Enter, only the key-down runs, so one press does
            // not search twice.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                String query = v.getText().toString().trim();
                // Clearing needs a blank field; whitespace alone counts as blank.
                if (StringsKt.isBlank(query)) {
                    dialog.dismiss();
                    clearer.invoke(query);
                } else {
                    search.invoke(query, show);
                }
            }
            // Always consumed, so the keyboard's own action does not also run.
            return true;
        });
        dialog.show();
    }
}
