/*
 * Builds the holder for the hero card by looking up 32 views in its root once, in five groups, and
 * storing each in a public final field for binding code to read. Each lookup is checked for null
 * and then cast to its field's type, so the holder either holds every view or is never created.
 * The fields hold only views, and nothing here decides which group is visible or filled; that is
 * left to whoever binds the card.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnotor.launchpadtv.ui.ext.TempTrendView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds every view the hero card can show: the last-watched channel, the date block, now playing,
 * the weather and the top news. The root layout has to contain all of these ids at
 * once, whichever part a given card fills.
 */
public final class HeroHolder extends RecyclerView.ViewHolder {
   /**
    * Channel group: the container is a plain View, and its six typed children, including the
    * progress bar, set which view classes the layout must use.
    */
   public final View channelBlock;
   public final TextView channelInitials;
   public final ImageView channelLogo;
   public final TextView channelNumber;
   public final TextView channelName;
   public final TextView channelGroup;
   /**
    * The progress bar must be a ProgressBar or a subclass of it, or the cast in the constructor
    * throws ClassCastException.
    */
   public final ProgressBar progressBar;
   /**
    * Date group: a container plus four TextView fields; each of the four ids must point at a
    * TextView or subclass.
    */
   public final View dateBlock;
   public final TextView weekday;
   public final TextView dayMonth;
   public final TextView lunarDate;
   public final TextView reminder;
   public final View nowPlayingRow;
   /**
    * Two separate artwork ImageViews are held; both ids must resolve, since each gets its own
    * checked lookup.
    */
   public final ImageView nowPlayingArt;
   public final ImageView nowPlayingArtRound;
   public final View nowPlayingArtBox;
   /**
    * Typed as LinearLayout, so the view with this id must be a LinearLayout or subclass, not just
    * any ViewGroup.
    */
   public final LinearLayout nowPlayingBars;
   public final TextView nowPlayingTitle;
   public final TextView nowPlayingDetails;
   public final TextView nowPlayingLabel;
   public final View weatherRow;
   /**
    * Within the weather group only the trend field uses a project class; the rest are platform
    * views.
    */
   public final ImageView weatherIcon;
   public final TextView weatherTemperature;
   public final TextView weatherMinMax;
   public final TextView weatherRain;
   public final TextView weatherCity;
   /**
    * The trend view is a TempTrendView from the project's ui.ext package; the layout must declare
    * that class or a subclass for this id.
    */
   public final TempTrendView weatherTrend;
   /**
    * Also a LinearLayout, with the same type rule as the now-playing bars.
    */
   public final LinearLayout weatherDays;
   /**
    * News group: a plain View container plus one ImageView and two TextViews.
    */
   public final View newsBlock;
   public final ImageView newsImage;
   public final TextView newsSource;
   public final TextView newsTitle;

   /**
    * Passing rootView to super first stores it as the holder's itemView; Java requires that call
    * before any field is assigned.
    */
   public HeroHolder(final View rootView) {
      super(rootView);
      // Each id is checked by Intrinsics.checkNotNullExpressionValue and then cast, so a missing view or one of the wrong type
      // fails when the holder is built, not during binding.
      final View findViewById = rootView.findViewById(2131362013);
      // Intrinsics.checkNotNullExpressionValue throws NullPointerException with the text
      // findViewById(...) must not be null, which is the same for every lookup, so only the stack
      // trace shows which id was missing.
      Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
      this.channelBlock = findViewById;
      final View findViewById2 = rootView.findViewById(2131362016);
      Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
      // The check has to precede the cast: casting null succeeds in Java, so without the check a
      // missing view would be stored as null and surface later.
      this.channelInitials = (TextView)findViewById2;
      final View findViewById3 = rootView.findViewById(2131362017);
      Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
      // The logo is the only ImageView in the channel group; initials, number, name and group are
      // TextViews.
      this.channelLogo = (ImageView)findViewById3;
      final View findViewById4 = rootView.findViewById(2131362015);
      Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
      this.channelNumber = (TextView)findViewById4;
      final View findViewById5 = rootView.findViewById(2131362014);
      Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
      this.channelName = (TextView)findViewById5;
      final View findViewById6 = rootView.findViewById(2131362018);
      Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
      this.channelGroup = (TextView)findViewById6;
      final View findViewById7 = rootView.findViewById(2131362019);
      Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
      this.progressBar = (ProgressBar)findViewById7;
      // The date block and the other views stored as plain View are only used as View, so their
      // layout type can change freely.
      final View findViewById8 = rootView.findViewById(2131361921);
      Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
      this.dateBlock = findViewById8;
      final View findViewById9 = rootView.findViewById(2131361932);
      Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
      // Weekday, day-month, lunar date and reminder are read through TextView fields, so setText
      // works on them without further casts.
      this.weekday = (TextView)findViewById9;
      final View findViewById10 = rootView.findViewById(2131361929);
      Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
      this.dayMonth = (TextView)findViewById10;
      final View findViewById11 = rootView.findViewById(2131361927);
      Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
      this.lunarDate = (TextView)findViewById11;
      final View findViewById12 = rootView.findViewById(2131361926);
      Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
      this.reminder = (TextView)findViewById12;
      // The now-playing row, its artwork box and the views around them use neighbouring ids. Each
      // field relies on its own id, not on the order of the lookups.
      final View findViewById13 = rootView.findViewById(2131362360);
      Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(...)");
      // Row container kept as a plain View, like the artwork box below it.
      this.nowPlayingRow = findViewById13;
      final View findViewById14 = rootView.findViewById(2131362357);
      Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(...)");
      this.nowPlayingArt = (ImageView)findViewById14;
      final View findViewById15 = rootView.findViewById(2131362358);
      Intrinsics.checkNotNullExpressionValue(findViewById15, "findViewById(...)");
      this.nowPlayingArtRound = (ImageView)findViewById15;
      final View findViewById16 = rootView.findViewById(2131362361);
      Intrinsics.checkNotNullExpressionValue(findViewById16, "findViewById(...)");
      this.nowPlayingArtBox = findViewById16;
      final View findViewById17 = rootView.findViewById(2131362359);
      Intrinsics.checkNotNullExpressionValue(findViewById17, "findViewById(...)");
      this.nowPlayingBars = (LinearLayout)findViewById17;
      final View findViewById18 = rootView.findViewById(2131362363);
      Intrinsics.checkNotNullExpressionValue(findViewById18, "findViewById(...)");
      this.nowPlayingTitle = (TextView)findViewById18;
      final View findViewById19 = rootView.findViewById(2131362362);
      Intrinsics.checkNotNullExpressionValue(findViewById19, "findViewById(...)");
      this.nowPlayingDetails = (TextView)findViewById19;
      final View findViewById20 = rootView.findViewById(2131362356);
      Intrinsics.checkNotNullExpressionValue(findViewById20, "findViewById(...)");
      this.nowPlayingLabel = (TextView)findViewById20;
      final View findViewById21 = rootView.findViewById(2131362635);
      Intrinsics.checkNotNullExpressionValue(findViewById21, "findViewById(...)");
      // Weather group: container as View, then an icon, four text fields, the trend view and the
      // days layout, seven typed fields whose casts can each fail.
      this.weatherRow = findViewById21;
      final View findViewById22 = rootView.findViewById(2131362663);
      Intrinsics.checkNotNullExpressionValue(findViewById22, "findViewById(...)");
      this.weatherIcon = (ImageView)findViewById22;
      final View findViewById23 = rootView.findViewById(2131362667);
      Intrinsics.checkNotNullExpressionValue(findViewById23, "findViewById(...)");
      this.weatherTemperature = (TextView)findViewById23;
      final View findViewById24 = rootView.findViewById(2131362666);
      Intrinsics.checkNotNullExpressionValue(findViewById24, "findViewById(...)");
      this.weatherMinMax = (TextView)findViewById24;
      final View findViewById25 = rootView.findViewById(2131362665);
      Intrinsics.checkNotNullExpressionValue(findViewById25, "findViewById(...)");
      this.weatherRain = (TextView)findViewById25;
      final View findViewById26 = rootView.findViewById(2131362664);
      Intrinsics.checkNotNullExpressionValue(findViewById26, "findViewById(...)");
      this.weatherCity = (TextView)findViewById26;
      final View findViewById27 = rootView.findViewById(2131362673);
      Intrinsics.checkNotNullExpressionValue(findViewById27, "findViewById(...)");
      this.weatherTrend = (TempTrendView)findViewById27;
      final View findViewById28 = rootView.findViewById(2131362662);
      Intrinsics.checkNotNullExpressionValue(findViewById28, "findViewById(...)");
      this.weatherDays = (LinearLayout)findViewById28;
      // The four news views are looked up like the others, so the news block must exist even on
      // cards that leave it empty.
      final View findViewById29 = rootView.findViewById(2131362598);
      Intrinsics.checkNotNullExpressionValue(findViewById29, "findViewById(...)");
      this.newsBlock = findViewById29;
      final View findViewById30 = rootView.findViewById(2131362599);
      Intrinsics.checkNotNullExpressionValue(findViewById30, "findViewById(...)");
      this.newsImage = (ImageView)findViewById30;
      final View findViewById31 = rootView.findViewById(2131362600);
      Intrinsics.checkNotNullExpressionValue(findViewById31, "findViewById(...)");
      this.newsSource = (TextView)findViewById31;
      final View findViewById32 = rootView.findViewById(2131362601);
      Intrinsics.checkNotNullExpressionValue(findViewById32, "findViewById(...)");
      // After this final assignment all 32 fields are non-null; a constructed holder never has a
      // missing view.
      this.newsTitle = (TextView)findViewById32;
   }
}
