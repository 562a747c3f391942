package app.util;

import collections.CollectionUtils;

import dialogs.ImageTarget;

import rows.RowClickListener;

import runtime.Checks;

import storeui.ToggleClickListener;

import text.StringUtils;

import theme.ThemeColors;

import views.ViewUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;
import androidx.media3.datasource.DataSource;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.wav.WavExtractor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alnotor.launchpadtv.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;

import okhttp3.TlsVersion;

import okio.AsyncTimeout;

public abstract class ViewFactory {
   /**
    * Queries the package manager with no flags; duplicate names collapse in the returned set.
    */
   public static final Set getInstalledPackageNames(AppCompatActivity $this$getInstalledPackageNames) {
      List installedApps = $this$getInstalledPackageNames.getPackageManager().getInstalledApplications(0);
      Checks.checkNotNullExpressionValue(installedApps, "getInstalledApplications(...)");
      Iterable $this$map$iv = (Iterable<ApplicationInfo>)installedApps;
      Collection dest$iv$iv = (Collection<String>)(new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv, 10)));
      for (Object item$iv$iv : $this$map$iv) {
         ApplicationInfo it = (ApplicationInfo) item$iv$iv;
         dest$iv$iv.add(it.packageName);
      }
      return CollectionUtils.toSet(dest$iv$iv);
   }

    /**
     * There are three outcomes. A node whose idle time has passed is returned, unlinked from the
     * queue. The head itself is returned when the queue stayed empty for the whole idle timeout.
     * Null means the caller should check again. Condition.await requires the caller to hold the
     * lock this condition belongs to.
     */
    public static AsyncTimeout awaitTimeout() throws InterruptedException {
        return AsyncTimeout.Companion.awaitTimeout$okio();
    }

   /**
    * Two paths match when they have the same number of nodes and each pair agrees in command
    * letter and parameter count. Parameter values are not compared, and a null array never
    * matches.
    */
   public static boolean isSameShape(PathDataNode[] a, PathDataNode[] b) {
      if (a == null || b == null || a.length != b.length) {
         return false;
      }
      for (int i = 0; i < a.length; ++i) {
         if (a[i].getType() != b[i].getType() || a[i].getParams().length != b[i].getParams().length) {
            return false;
         }
      }
      return true;
   }

   /**
    * True only for a RIFF or RF64 chunk whose form type is WAVE. A mismatched form type is logged
    * before returning false.
    */
   public static boolean isWavHeader(ExtractorInput input) throws IOException {
      return new WavExtractor().sniff(input);
   }
    /**
     * With no pending exception, a failure from close propagates. With one, the close failure is
     * attached to it as suppressed, so the original exception is not masked. A null closeable does
     * nothing.
     */
    public static final void closeAndAddSuppressed(Closeable $this$closeAndAddSuppressed, Throwable e) {
        try {
            if ($this$closeAndAddSuppressed != null) {
                if (e == null) {
                    $this$closeAndAddSuppressed.close();
                    return;
                }
                try {
                    $this$closeAndAddSuppressed.close();
                } catch (Throwable th) {
                    ExceptionsKt.addSuppressed(e, th);
                }
            }
        } catch (Throwable undeclared) {
            // passes checked exceptions from close() through without declaring them
            throw sneakyThrow(undeclared);
        }
    }
   /**
    * Only IOException is swallowed; runtime exceptions from close still propagate. A null source
    * is skipped.
    */
   public static void closeQuietly(DataSource source) {
      if (source != null) {
         try {
            source.close();
         } catch (IOException cause) {
            // ignored
         }
      }
   }
    /**
     * Behaves like Arrays.copyOf: a negative length throws, a longer length pads with zeros, and a
     * shorter one truncates. Copying [1, 2, 3] to length 5 gives [1, 2, 3, 0, 0].
     */
    public static float[] copyFloats(float[] input, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        int end = input.length;
        if (end < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int length = Math.min(newLength, end);
        float[] copy = new float[newLength];
        System.arraycopy(input, 0, copy, 0, length);
        return copy;
    }

    public static PathDataNode[] parsePathData(String pathString) {
        return PathParser.createNodesFromPathData(pathString);
    }

   /**
    * Returns null for a null string. Only failures inside nodesToPath are wrapped with the path
    * text here; parse errors from parsePathData propagate as they are.
    */
   public static Path toPath(String pathString) {
      Path path = new Path();
      PathDataNode[] nodes = parsePathData(pathString);
      if (nodes != null) {
         try {
            PathDataNode.nodesToPath(nodes, path);
            return path;
         } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing " + pathString, e);
         }
      }
      return null;
   }
    /**
     * Deep copy: each node and its params array are new, so changing the copy leaves the source
     * untouched.
     */
    public static PathDataNode[] copyPathNodes(PathDataNode[] source) {
        return PathParser.deepCopyNodes(source);
    }
    public static final EnumEntries enumEntriesOf(Enum[] entries) {
        Checks.checkNotNullParameter(entries, "entries");
        return EnumEntriesKt.enumEntries(entries);
    }

   public static Object firstNonNull(Object a, Object b) {
      if (a != null) {
         return a;
      }
      if (b != null) {
         return b;
      }
      throw new NullPointerException("Both parameters are null");
   }
   public static TlsVersion tlsVersionFromJavaName(String javaName) {
      Checks.checkNotNullParameter(javaName, "javaName");
      // Each case value is the String.hashCode of the name tested in it, and the equals check
      // guards against other strings with the same hash. Unknown names, including differently
      // cased ones, throw IllegalArgumentException.
      switch (javaName.hashCode()) {
         case -503070503:
            if (javaName.equals("TLSv1.1")) {
               return TlsVersion.TLS_1_1;
            }
            break;
         case -503070502:
            if (javaName.equals("TLSv1.2")) {
               return TlsVersion.TLS_1_2;
            }
            break;
         case -503070501:
            if (javaName.equals("TLSv1.3")) {
               return TlsVersion.TLS_1_3;
            }
            break;
         case 79201641:
            if (javaName.equals("SSLv3")) {
               return TlsVersion.SSL_3_0;
            }
            break;
         case 79923350:
            if (javaName.equals("TLSv1")) {
               return TlsVersion.TLS_1_0;
            }
            break;
      }
      throw new IllegalArgumentException("Unexpected TLS version: ".concat(javaName));
   }
   public static final void loadImageInto(ImageView $this$loadImageInto, String imageSource, View box) {
      Checks.checkNotNullParameter($this$loadImageInto, "<this>");
      Checks.checkNotNullParameter(box, "box");
      box.setBackgroundResource(R.drawable.bg_card);
      // A null or blank source cancels any pending load for this view and clears the image, so no
      // image from an earlier call stays visible. A failure while clearing is ignored.
      if (imageSource == null || StringUtils.isBlank(imageSource)) {
         try {
            Glide.with($this$loadImageInto.getContext()).clear($this$loadImageInto);
         } catch (Throwable $this$loadImageInto1) {
            ResultKt.createFailure($this$loadImageInto1);
         }
         $this$loadImageInto.setImageDrawable(null);
         return;
      }
      RequestManager requestManager = Glide.with($this$loadImageInto.getContext());
      requestManager.asBitmap().load(imageSource).into(new ImageTarget($this$loadImageInto, box));

   }

   /**
    * Java's % keeps the sign of the dividend, so negative results are shifted into range: -1 gives
    * 65535, and 70000 gives 4464. The result is always 0..65535.
    */
   public static int toUnsignedShort(int $this$toUnsignedShort) {
      int value = $this$toUnsignedShort % 65536;
      return value < 0 ? value + 65536 : value;
   }
   public static void setTooltipText(View view, CharSequence tooltipText) {
      TooltipCompat.setTooltipText(view, tooltipText);
   }
   public abstract InputFilter[] applyFilters(InputFilter[] $this$applyFilters);

    public abstract void setLoading(boolean $this$setLoading);

    public abstract void setHighlighted(boolean highlighted);
   public static final View createInfoRow(Context $this$createInfoRow, ViewGroup parent, int icon, CharSequence label, boolean highlighted, Function0 function0Type) {
      Checks.checkNotNullParameter($this$createInfoRow, "<this>");
      Checks.checkNotNullParameter(parent, "parent");
      Checks.checkNotNullParameter(label, "label");
      // A non-highlighted row gets an empty value, which hides the value view in
      // createLabelValueRow.
      String value = highlighted ? $this$createInfoRow.getString(2131886348) : "";
      Checks.checkNotNull(value);
      View view = createLabelValueRow($this$createInfoRow, parent, icon, label, value, function0Type);
      if (highlighted) {
         TextView valueView = (TextView) view.findViewById(2131362278);
         Context valueContext = valueView.getContext();
         Checks.checkNotNullExpressionValue(valueContext, "getContext(...)");
         valueView.setTextColor(ThemeColors.accentColor(valueContext));
         Drawable drawable = ContextCompat.getDrawable(valueView.getContext(), 2131231011);
         Drawable tinted;
         // mutate gives the drawable its own state, so the tint does not reach other users of the
         // same resource. setCompoundDrawables needs explicit bounds, here a 14dp square. A
         // missing drawable leaves no icon.
         if (drawable != null && (tinted = drawable.mutate()) != null) {
            Context tintContext = valueView.getContext();
            Checks.checkNotNullExpressionValue(tintContext, "getContext(...)");
            tinted.setTint(ThemeColors.accentColor(tintContext));
            tinted.setBounds(0, 0, ViewUtils.dpToPx(valueView, 14), ViewUtils.dpToPx(valueView, 14));
         } else {
            tinted = null;
         }
         valueView.setCompoundDrawables(tinted, null, null, null);
         valueView.setCompoundDrawablePadding(ViewUtils.dpToPx(valueView, 4));
         TextView labelView = (TextView) view.findViewById(2131362277);
         Context labelContext = labelView.getContext();
         Checks.checkNotNullExpressionValue(labelContext, "getContext(...)");
         labelView.setTextColor(ThemeColors.accentColor(labelContext));
         labelView.setTypeface(ResourcesCompat.getFont(labelView.getContext(), 2131296257));
      }
      return view;
   }

   public static final TextView createHeaderText(Context $this$createHeaderText, CharSequence text) {
      Checks.checkNotNullParameter($this$createHeaderText, "<this>");
      TextView view = new TextView($this$createHeaderText);
      view.setText(text);
      view.setTextColor(ContextCompat.getColor(view.getContext(), 2131100443));
      view.setTextSize(0, view.getResources().getDimension(2131166135));
      view.setPadding(ViewUtils.dpToPx(view, 12), ViewUtils.dpToPx(view, 10), ViewUtils.dpToPx(view, 12), ViewUtils.dpToPx(view, 10));
      return view;
   }

   public static final TextView createActionButton(Context $this$createActionButton, CharSequence label, Function0 function0Type) {
      Checks.checkNotNullParameter($this$createActionButton, "<this>");
      TextView view = new TextView($this$createActionButton);
      view.setText(label);
      view.setTag(label.toString());
      view.setGravity(17);
      view.setTextColor(ContextCompat.getColorStateList(view.getContext(), 2131099751));
      view.setTextSize(0, view.getResources().getDimension(2131166152));
      view.setBackgroundResource(2131230914);
      view.setPadding(ViewUtils.dpToPx(view, 16), 0, ViewUtils.dpToPx(view, 16), 0);
      view.setFocusable(true);
      view.setClickable(true);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, ViewUtils.dpToPx(view, 28));
      params.gravity = 1;
      view.setLayoutParams(params);
      ViewUtils.applyFocusEffect(view);
      view.setOnClickListener(new RowClickListener(function0Type, 0));
      return view;
   }

   public static final View createLabelValueRow(Context $this$createLabelValueRow, ViewGroup parent, int icon, CharSequence label, CharSequence value, Function0 function0Type) {
      Checks.checkNotNullParameter($this$createLabelValueRow, "<this>");
      Checks.checkNotNullParameter(parent, "parent");
      Checks.checkNotNullParameter(label, "label");
      Checks.checkNotNullParameter(value, "value");
      // Inflated with attachToRoot false: parent supplies the layout params, but the caller must
      // add the row.
      View view = LayoutInflater.from($this$createLabelValueRow).inflate(2131558499, parent, false);
      ((ImageView) view.findViewById(2131362276)).setImageResource(icon);
      ((TextView) view.findViewById(2131362277)).setText(label);
      TextView valueView = (TextView) view.findViewById(2131362278);
      valueView.setText(value);
      valueView.setVisibility(value.length() == 0 ? 8 : 0);
      view.setOnClickListener(new RowClickListener(function0Type, 1));
      view.setTag(label.toString());
      return view;
   }

   public static final TextView createDescriptionText(Context $this$createDescriptionText, String text) {
      Checks.checkNotNullParameter($this$createDescriptionText, "<this>");
      TextView view = new TextView($this$createDescriptionText);
      view.setText(text);
      view.setTextColor(ContextCompat.getColor(view.getContext(), 2131100443));
      view.setTextSize(0, view.getResources().getDimension(2131166147));
      view.setPadding(ViewUtils.dpToPx(view, 12), ViewUtils.dpToPx(view, 10), ViewUtils.dpToPx(view, 12), ViewUtils.dpToPx(view, 6));
      return view;
   }

   public static View createToggleRow(Context $this$createToggleRow, ViewGroup parent, String label, boolean checked, Object tag, String subtitle, Function1 toggleListener, int defaultsMask) {
      // bits of defaultsMask mark arguments left at their default value
      if ((defaultsMask & 8) != 0) {
         tag = null;
      }
      if ((defaultsMask & 0x10) != 0) {
         subtitle = null;
      }
      Checks.checkNotNullParameter($this$createToggleRow, "<this>");
      Checks.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from($this$createToggleRow).inflate(2131558500, parent, false);
      // Without a tag, the label text becomes the tag.
      view.setTag(tag == null ? label.toString() : tag);
      ((TextView) view.findViewById(2131362547)).setText(label);
      TextView subtitleView = (TextView) view.findViewById(2131362548);
      subtitleView.setText(subtitle);
      subtitleView.setVisibility(subtitle == null ? 8 : 0);
      View track = view.findViewById(2131362549);
      View thumb = view.findViewById(2131362546);
      // The state lives in a shared BooleanRef so the click listener can read and flip it across
      // clicks.
      BooleanRef checkedRef = new BooleanRef();
      checkedRef.element = checked;
      track.setActivated(checked);
      // The thumb starts 17dp to the right when checked, and at 0 otherwise.
      thumb.setTranslationX(checkedRef.element ? ViewUtils.dpToPxFloat($this$createToggleRow, 17) : 0.0F);
      view.setOnClickListener(new ToggleClickListener(checkedRef, toggleListener, track, thumb, $this$createToggleRow, 1));
      return view;
   }

   /**
    * The unchecked cast to T is erased, so any Throwable is rethrown without being declared. The
    * return type lets callers write throw sneakyThrow(...).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
