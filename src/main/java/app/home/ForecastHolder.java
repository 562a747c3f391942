package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnotor.launchpadtv.ui.ext.TempTrendView;

import O3.h_2;

/**
 * Holds every view a forecast card can show: header, current conditions, detail cells, graph, sun
 * times, hourly row, daily row and footer. The root layout has to contain all of these ids at
 * once, whichever part a given card fills.
 */
public final class ForecastHolder extends RecyclerView.ViewHolder {
   public final View header;
   public final TextView titleView;
   public final ImageView iconView;
   public final TextView subtitleView;
   public final TextView temperatureView;
   public final TextView humidityView;
   public final ProgressBar progressBar;
   public final View divider;
   public final TextView windSpeedView;
   public final TextView pressureView;
   public final TextView visibilityView;
   public final TextView uvIndexView;
   public final View graphRow;
   public final ImageView sunIcon;
   public final ImageView moonIcon;
   public final View sunRow;
   public final LinearLayout sunTimes;
   public final TextView hourTime;
   public final TextView hourTemp;
   public final TextView hourLabel;
   public final View hourRow;
   public final ImageView hourIcon;
   public final TextView dayName;
   public final TextView dayHigh;
   public final TextView dayLow;
   public final TextView dayRain;
   public final TempTrendView trendView;
   public final LinearLayout dayRow;
   public final View footer;
   public final ImageView footerIcon;
   public final TextView footerTitle;
   public final TextView footerText;

   public ForecastHolder(final View rootView) {
      super(rootView);
      // Each id is checked by h_2.d and then cast, so a missing view or one of the wrong type
      // fails when the holder is built, not during binding.
      final View findViewById = rootView.findViewById(2131362013);
      h_2.d(findViewById, "findViewById(...)");
      this.header = findViewById;
      final View findViewById2 = rootView.findViewById(2131362016);
      h_2.d(findViewById2, "findViewById(...)");
      this.titleView = (TextView)findViewById2;
      final View findViewById3 = rootView.findViewById(2131362017);
      h_2.d(findViewById3, "findViewById(...)");
      this.iconView = (ImageView)findViewById3;
      final View findViewById4 = rootView.findViewById(2131362015);
      h_2.d(findViewById4, "findViewById(...)");
      this.subtitleView = (TextView)findViewById4;
      final View findViewById5 = rootView.findViewById(2131362014);
      h_2.d(findViewById5, "findViewById(...)");
      this.temperatureView = (TextView)findViewById5;
      final View findViewById6 = rootView.findViewById(2131362018);
      h_2.d(findViewById6, "findViewById(...)");
      this.humidityView = (TextView)findViewById6;
      final View findViewById7 = rootView.findViewById(2131362019);
      h_2.d(findViewById7, "findViewById(...)");
      this.progressBar = (ProgressBar)findViewById7;
      // The divider and the other views stored as plain View are only used as View, so their
      // layout type can change freely.
      final View findViewById8 = rootView.findViewById(2131361921);
      h_2.d(findViewById8, "findViewById(...)");
      this.divider = findViewById8;
      final View findViewById9 = rootView.findViewById(2131361932);
      h_2.d(findViewById9, "findViewById(...)");
      this.windSpeedView = (TextView)findViewById9;
      final View findViewById10 = rootView.findViewById(2131361929);
      h_2.d(findViewById10, "findViewById(...)");
      this.pressureView = (TextView)findViewById10;
      final View findViewById11 = rootView.findViewById(2131361927);
      h_2.d(findViewById11, "findViewById(...)");
      this.visibilityView = (TextView)findViewById11;
      final View findViewById12 = rootView.findViewById(2131361926);
      h_2.d(findViewById12, "findViewById(...)");
      this.uvIndexView = (TextView)findViewById12;
      // The graph row, the sun row and the icons around them use neighbouring ids. Each field
      // relies on its own id, not on the order of the lookups.
      final View findViewById13 = rootView.findViewById(2131362360);
      h_2.d(findViewById13, "findViewById(...)");
      this.graphRow = findViewById13;
      final View findViewById14 = rootView.findViewById(2131362357);
      h_2.d(findViewById14, "findViewById(...)");
      this.sunIcon = (ImageView)findViewById14;
      final View findViewById15 = rootView.findViewById(2131362358);
      h_2.d(findViewById15, "findViewById(...)");
      this.moonIcon = (ImageView)findViewById15;
      final View findViewById16 = rootView.findViewById(2131362361);
      h_2.d(findViewById16, "findViewById(...)");
      this.sunRow = findViewById16;
      final View findViewById17 = rootView.findViewById(2131362359);
      h_2.d(findViewById17, "findViewById(...)");
      this.sunTimes = (LinearLayout)findViewById17;
      // The hourly cells come from one layout shared with the rest of the card, so each holder
      // shows a single hour, not a list.
      final View findViewById18 = rootView.findViewById(2131362363);
      h_2.d(findViewById18, "findViewById(...)");
      this.hourTime = (TextView)findViewById18;
      final View findViewById19 = rootView.findViewById(2131362362);
      h_2.d(findViewById19, "findViewById(...)");
      this.hourTemp = (TextView)findViewById19;
      final View findViewById20 = rootView.findViewById(2131362356);
      h_2.d(findViewById20, "findViewById(...)");
      this.hourLabel = (TextView)findViewById20;
      final View findViewById21 = rootView.findViewById(2131362635);
      h_2.d(findViewById21, "findViewById(...)");
      this.hourRow = findViewById21;
      final View findViewById22 = rootView.findViewById(2131362663);
      h_2.d(findViewById22, "findViewById(...)");
      this.hourIcon = (ImageView)findViewById22;
      final View findViewById23 = rootView.findViewById(2131362667);
      h_2.d(findViewById23, "findViewById(...)");
      this.dayName = (TextView)findViewById23;
      final View findViewById24 = rootView.findViewById(2131362666);
      h_2.d(findViewById24, "findViewById(...)");
      this.dayHigh = (TextView)findViewById24;
      final View findViewById25 = rootView.findViewById(2131362665);
      h_2.d(findViewById25, "findViewById(...)");
      this.dayLow = (TextView)findViewById25;
      final View findViewById26 = rootView.findViewById(2131362664);
      h_2.d(findViewById26, "findViewById(...)");
      this.dayRain = (TextView)findViewById26;
      // The trend view must be a TempTrendView in the layout, or this cast fails.
      final View findViewById27 = rootView.findViewById(2131362673);
      h_2.d(findViewById27, "findViewById(...)");
      this.trendView = (TempTrendView)findViewById27;
      final View findViewById28 = rootView.findViewById(2131362662);
      h_2.d(findViewById28, "findViewById(...)");
      this.dayRow = (LinearLayout)findViewById28;
      // The four footer views are looked up like the others, so the footer must exist even on
      // cards that leave it empty.
      final View findViewById29 = rootView.findViewById(2131362598);
      h_2.d(findViewById29, "findViewById(...)");
      this.footer = findViewById29;
      final View findViewById30 = rootView.findViewById(2131362599);
      h_2.d(findViewById30, "findViewById(...)");
      this.footerIcon = (ImageView)findViewById30;
      final View findViewById31 = rootView.findViewById(2131362600);
      h_2.d(findViewById31, "findViewById(...)");
      this.footerTitle = (TextView)findViewById31;
      final View findViewById32 = rootView.findViewById(2131362601);
      h_2.d(findViewById32, "findViewById(...)");
      this.footerText = (TextView)findViewById32;
   }
}
