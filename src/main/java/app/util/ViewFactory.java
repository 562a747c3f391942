/*
 * Collects static helpers for four jobs: listing installed packages, scanning WAV chunk headers
 * through a media3 ExtractorInput, handing out entries from the timeout list rooted at
 * Segment.head, and turning path-data strings into PathNode arrays and android Path objects. It
 * also has close helpers, a TLS name lookup, and builders for settings rows and store dialogs.
 * parsePathData feeds toPath, and its PathNode arrays are what copyPathNodes and isSameShape work
 * on. createInfoRow builds on createLabelValueRow. Shared state is touched only in awaitTimeout,
 * through the static Segment fields. Subclasses supply the three abstract instance methods.
 */
package app.util;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import base.BaseActivity;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import dialogs.DialogUtils;
import dialogs.DismissClickListener;

import dialogs.ImageTarget;

import graphics.PathNode;

import rows.RowClickListener;

import kotlin.jvm.internal.Intrinsics;

import sorting.VersionPairComparator;

import app.home.ClickHandler;
import app.home.StoreAppsAdapter;

import storeui.DialogKeyListener;
import storeui.DownloadInstallJob;
import storeui.StoreDialogListener;

import storeui.ToggleClickListener;

import kotlin.text.StringsKt;

import theme.ThemeColors;

import timeout.Segment;

import views.ViewUtils;

import wav.ChunkHeader;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.media3.datasource.DataSource;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.ParserException;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.WavUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.data.repository.StoreRepository;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.ExceptionsKt;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;

import kotlinx.coroutines.Job;

import okhttp3.TlsVersion;


public abstract class ViewFactory {
   /**
    * Asks for every installed application with flags 0 and returns their package names as a set,
    * so duplicates collapse and checks like installed.contains(packageName) stay cheap. The list
    * is presized from the source size, or 10 when the source is not a Collection.
    */
   public static final Set getInstalledPackageNames(AppCompatActivity activity) {
      List installedApps = activity.getPackageManager().getInstalledApplications(0);
      Intrinsics.checkNotNullExpressionValue(installedApps, "getInstalledApplications(...)");
      Iterable apps = (Iterable<ApplicationInfo>)installedApps;
      Collection names = (Collection<String>)(new ArrayList(CollectionsKt.collectionSizeOrDefault(apps, 10)));
      for (Object item : apps) {
         ApplicationInfo info = (ApplicationInfo) item;
         names.add(info.packageName);
      }
      return CollectionsKt.toSet(names);
   }

   /**
    * Reads chunk headers in order until one has the requested id and returns that header. Each
    * chunk with another id is logged and skipped whole, so the input is left at the matching
    * chunk.
    */
   public static ChunkHeader findWavChunk(int id, ExtractorInput input, ParsableByteArray scratch) throws IOException {
      ChunkHeader chunkHeader = ChunkHeader.read(input, scratch);
      while (chunkHeader.id != id) {
         Log.w("WavHeaderReader", "Ignoring unknown WAV chunk: " + chunkHeader.id);
         // The skip covers the 8 header bytes (id and size) as well as the payload. An odd size
         // adds one padding byte, so a chunk of size 5 skips 5 + 8 + 1 = 14 bytes.
         long bytesToSkip = chunkHeader.size + 8;
         if (chunkHeader.size % 2 != 0) {
            bytesToSkip++;
         }
         // skipFully takes an int, so a skip larger than Integer.MAX_VALUE is rejected here rather
         // than truncated by the cast below.
         if (bytesToSkip > Integer.MAX_VALUE) {
            throw ParserException.createForUnsupportedContainerFeature("Chunk is too large (~2GB+) to skip; id: " + chunkHeader.id);
         }
         input.skipFully((int) bytesToSkip);
         chunkHeader = ChunkHeader.read(input, scratch);
      }
      return chunkHeader;
   }
    /**
     * Segment.head is a sentinel whose next is the first queued segment. Returns null when the
     * caller should look again. Returns the head itself when the list stayed empty for a full idle
     * timeout. Returns the detached first segment once its idleAtNanos has passed.
     */
    public static Segment awaitTimeout() throws InterruptedException {
        Segment head = Segment.head;
        Intrinsics.checkNotNull(head);
        Segment first = head.next;
        if (first == null) {
            long startNanos = System.nanoTime();
            Segment.condition.await(Segment.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            Segment headAfterWait = Segment.head;
            Intrinsics.checkNotNull(headAfterWait);
            // Both checks are needed. A segment may have been queued during the wait, and await
            // can return before the timeout, so the elapsed time is measured rather than assumed.
            if (headAfterWait.next == null) {
                if (System.nanoTime() - startNanos >= Segment.IDLE_TIMEOUT_NANOS) {
                    return Segment.head;
                }
            }
            return null;
        }
        long now = System.nanoTime();
        // If first becomes idle 5000 ns from now, this waits 5000 ns and returns null; the caller
        // then re-reads the list, which may have changed meanwhile.
        long waitNanos = first.idleAtNanos - now;
        if (waitNanos > 0) {
            Segment.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        // Unlinks first: head skips past it and first.next is cleared, so the returned segment
        // keeps no reference into the list.
        Segment headNow = Segment.head;
        Intrinsics.checkNotNull(headNow);
        headNow.next = first.next;
        first.next = null;
        return first;
    }

   /**
    * Compares structure only: the same node count and, index by index, the same command and
    * parameter count; parameter values are ignored. A null on either side gives false, even when
    * both are null.
    */
   public static boolean isSameShape(PathNode[] a, PathNode[] b) {
      if (a == null || b == null || a.length != b.length) {
         return false;
      }
      for (int i = 0; i < a.length; ++i) {
         if (a[i].type != b[i].type || a[i].params.length != b[i].params.length) {
            return false;
         }
      }
      return true;
   }

   /**
    * Accepts input whose first chunk id is RIFF or RF64 and whose next four peeked bytes hold the
    * WAVE form type. The same 8-byte scratch buffer serves both reads.
    */
   public static boolean isWavHeader(ExtractorInput input) throws IOException {
      ParsableByteArray scratch = new ParsableByteArray(8);
      int chunkId = ChunkHeader.read(input, scratch).id;
      if (chunkId != WavUtil.RIFF_FOURCC && chunkId != WavUtil.RF64_FOURCC) {
         return false;
      }
      input.peekFully(scratch.getData(), 0, 4);
      // readInt reads from the buffer's current position, so it is reset to 0 to read the four
      // bytes just peeked into the start of the array.
      scratch.setPosition(0);
      int formType = scratch.readInt();
      if (formType != WavUtil.WAVE_FOURCC) {
         Log.w("WavHeaderReader", "Unsupported form type: " + formType);
         return false;
      }
      return true;
   }
    /**
     * Closes closeable and does nothing for null. With no earlier error e, any close failure
     * propagates unchanged, checked ones included, through sneakyThrow. With e present, a close
     * failure is attached to e as suppressed and goes no further, so e remains the primary error
     * for the caller to rethrow.
     */
    public static final void closeAndAddSuppressed(Closeable closeable, Throwable e) {
        try {
            if (closeable != null) {
                if (e == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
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
    * Closes source and discards an IOException; a null source is a no-op, and exceptions other
    * than IOException still propagate.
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
     * Returns a new array of newLength holding the first min(newLength, input.length) values, with
     * zeros after them. Copying [1,2,3] to length 5 gives [1,2,3,0,0]; to length 2 it gives [1,2].
     * A negative newLength throws IllegalArgumentException.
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

    /**
     * Splits path data into tokens at each ASCII letter other than e and E. Each token becomes a
     * PathNode holding its first character as the command and its parsed floats as params. Null
     * input gives null and an empty string gives an empty array; "M1 1z" gives M with [1,1] and z
     * with [].
     */
    public static PathNode[] parsePathData(String pathString) {
        if (pathString == null) {
            return null;
        }
        // end starts at 1 because index 0 is taken as the first command letter and must not end
        // the first token.
        int end = 1;
        int tokenStart = 0;
        ArrayList nodes = new ArrayList();
        while (end < pathString.length()) {
            // advance to the next command letter; 'e'/'E' belong to exponents
            while (end < pathString.length()) {
                char ch = pathString.charAt(end);
                // Each product is zero or negative exactly when ch lies between the two bounds
                // inclusive, so this matches A to Z or a to z.
                if (((ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0) && ch != 'e' && ch != 'E') {
                    break;
                }
                end++;
            }
            String tokenStr = pathString.substring(tokenStart, end).trim();
            // Whitespace-only stretches produce no node.
            if (tokenStr.length() > 0) {
                float[] nums;
                if (tokenStr.charAt(0) != 'z' && tokenStr.charAt(0) != 'Z') {
                    try {
                        // A token cannot hold more numbers than it has characters, so its length
                        // bounds the array; copyFloats trims it to the count actually parsed.
                        float[] parsed = new float[tokenStr.length()];
                        int len = tokenStr.length();
                        int currentOff = 0;
                        // off starts at 1 so the command letter is never read as part of a number.
                        int off = 1;
                        while (off < len) {
                            boolean previousIncludesE = false;
                            boolean seenDot = false;
                            boolean foundSeparator = false;
                            // the number ends at a '-' or second '.' that starts the next number
                            boolean endWithNegSign = false;
                            int endPosition;
                            // A number ends at a space or comma, which are consumed. It also ends
                            // at a '-' that is neither its first character nor right after an
                            // exponent letter, or at a second '.', and those characters are kept
                            // as the start of the next number. So "M10-5.5.5" yields 10, -5.5 and
                            // .5, while "1e-3" stays one number.
                            for (endPosition = off; endPosition < tokenStr.length(); endPosition++) {
                                char currentChar = tokenStr.charAt(endPosition);
                                if (currentChar != ' ') {
                                    if (currentChar != 'E' && currentChar != 'e') {
                                        switch (currentChar) {
                                            case ',':
                                                previousIncludesE = false;
                                                foundSeparator = true;
                                                break;
                                            case '-':
                                                if (endPosition != off && !previousIncludesE) {
                                                    previousIncludesE = false;
                                                    foundSeparator = true;
                                                    endWithNegSign = true;
                                                    break;
                                                }
                                                previousIncludesE = false;
                                                break;
                                            case '.':
                                                if (!seenDot) {
                                                    previousIncludesE = false;
                                                    seenDot = true;
                                                    break;
                                                }
                                                previousIncludesE = false;
                                                foundSeparator = true;
                                                endWithNegSign = true;
                                                break;
                                            default:
                                                previousIncludesE = false;
                                                break;
                                        }
                                    } else {
                                        previousIncludesE = true;
                                    }
                                } else {
                                    previousIncludesE = false;
                                    foundSeparator = true;
                                }
                                if (foundSeparator) {
                                    break;
                                }
                            }
                            // Back-to-back separators such as ", " give an empty range, which adds
                            // nothing.
                            if (off < endPosition) {
                                parsed[currentOff] = Float.parseFloat(tokenStr.substring(off, endPosition));
                                currentOff++;
                            }
                            if (endWithNegSign) {
                                off = endPosition;
                            } else {
                                off = endPosition + 1;
                            }
                        }
                        nums = copyFloats(parsed, currentOff);
                    } catch (NumberFormatException e) {
                        // A malformed number is rethrown unchecked, with the offending token in
                        // the message.
                        throw new RuntimeException("error in parsing \"" + tokenStr + "\"", e);
                    }
                } else {
                    // A z or Z token closes the path and takes no parameters, so its text is not
                    // parsed.
                    nums = new float[0];
                }
                char command = tokenStr.charAt(0);
                PathNode pathNode = new PathNode();
                pathNode.type = command;
                pathNode.params = nums;
                nodes.add(pathNode);
            }
            // The next token starts at the command letter just found; end++ moves past it so the
            // inner scan cannot stop on that same letter again.
            tokenStart = end;
            end++;
        }
        // The loop exits with tokenStart on a final letter only when that letter is the string's
        // last character, as with the z in "M1 1z". Without this block that command would be lost.
        // A one-character string such as "z" also gets its node here.
        if (end - tokenStart == 1 && tokenStart < pathString.length()) {
            char lastCommand = pathString.charAt(tokenStart);
            float[] noParams = new float[0];
            PathNode lastNode = new PathNode();
            lastNode.type = lastCommand;
            lastNode.params = noParams;
            nodes.add(lastNode);
        }
        PathNode[] result = new PathNode[nodes.size()];
        return (PathNode[]) nodes.toArray(result);
    }

   /**
    * Parses the string and fills a new android Path through PathNode.nodesToPath. A null string
    * gives null, and a failure during conversion is rethrown with the whole string in the message.
    */
   public static Path toPath(String pathString) {
      Path path = new Path();
      PathNode[] nodes = parsePathData(pathString);
      if (nodes != null) {
         try {
            PathNode.nodesToPath(nodes, path);
            return path;
         } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing " + pathString, e);
         }
      }
      return null;
   }
    /**
     * Makes a deep copy: each node and its params array are new, so editing the copy's parameters
     * leaves source untouched. Null input gives null.
     */
    public static PathNode[] copyPathNodes(PathNode[] source) {
        if (source == null) {
            return null;
        }
        PathNode[] copy = new PathNode[source.length];
        for (int i = 0; i < source.length; i++) {
            PathNode node = source[i];
            PathNode nodeCopy = new PathNode();
            nodeCopy.type = node.type;
            nodeCopy.params = copyFloats(node.params, node.params.length);
            copy[i] = nodeCopy;
        }
        return copy;
    }
    /**
     * Wraps the given constants in an EnumEntries list and rejects a null array.
     */
    public static final EnumEntries enumEntriesOf(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        return EnumEntriesKt.enumEntries(entries);
    }

   /**
    * Prefers a, falls back to b, and throws NullPointerException when both are null.
    */
   public static Object firstNonNull(Object a, Object b) {
      if (a != null) {
         return a;
      }
      if (b != null) {
         return b;
      }
      throw new NullPointerException("Both parameters are null");
   }
   /**
    * Maps the Java protocol names TLSv1, TLSv1.1, TLSv1.2, TLSv1.3 and SSLv3 to TlsVersion values.
    * The hash switch only narrows the candidates, and equals confirms the match because different
    * strings can share a hash. Any other name, including a different letter case, throws
    * IllegalArgumentException.
    */
   public static TlsVersion tlsVersionFromJavaName(String javaName) {
      Intrinsics.checkNotNullParameter(javaName, "javaName");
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
   /**
    * Shows the download dialog for app with its name and version, then starts a DownloadInstallJob
    * that is handed the progress bar and status text to update.
    */
   public static final void showDownloadDialog(BaseActivity activity, StoreRepository storeRepository, StoreAppDto app) {
      Intrinsics.checkNotNullParameter(activity, "<this>");
      Intrinsics.checkNotNullParameter(storeRepository, "storeRepository");
      Intrinsics.checkNotNullParameter(app, "app");

      Dialog dialog = DialogUtils.create(activity, R.layout.dialog_store_download, true);
      Window window = dialog.getWindow();
      if (window != null) {
         window.setLayout(WRAP_CONTENT, WRAP_CONTENT);
      }
      // Back presses and outside touches cannot dismiss the dialog, so key events are left to the
      // DialogKeyListener set below.
      dialog.setCancelable(false);

      TextView tvStatus = (TextView) dialog.findViewById(R.id.tv_download_status);
      ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_download);
      TextView tvFileName = (TextView) dialog.findViewById(R.id.tv_file_name);
      tvFileName.setText(activity.getString(R.string.file_name, app.getName(), app.getVersion()));

      progressBar.setProgress(0);
      // The status format takes three values, all started at zero to match the empty progress bar.
      tvStatus.setText(activity.getString(R.string.download_progress, 0, 0, 0));
      ((TextView) dialog.findViewById(R.id.tv_cancel)).setText(R.string.close);

      dialog.show();
      // The coroutine runs in the activity's lifecycle scope and is cancelled when the activity is
      // destroyed.
      Job job = BuildersKt.launch(
              LifecycleOwnerKt.getLifecycleScope(activity),EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
              new DownloadInstallJob(dialog, storeRepository, activity, app, progressBar, tvStatus, null)
      );
      // The listener is attached only after launch because it needs the job instance, together
      // with the dialog, activity and app.
      dialog.setOnKeyListener(new DialogKeyListener(job,dialog,activity,app));

   }
   /**
    * Always gives box the card background first. A null or blank source clears the image;
    * otherwise the source is loaded as a bitmap into an ImageTarget that also gets box.
    */
   public static final void loadImageInto(ImageView imageView, String imageSource, View box) {
      Intrinsics.checkNotNullParameter(imageView, "<this>");
      Intrinsics.checkNotNullParameter(box, "box");
      box.setBackgroundResource(R.drawable.bg_card);
      if (imageSource == null || StringsKt.isBlank(imageSource)) {
         try {
            // Clearing cancels any Glide request still pending for this view, so an older load
            // cannot fill it later; an error thrown by clear is caught and the method continues.
            Glide.with(imageView.getContext()).clear(imageView);
         } catch (Throwable error) {
            ResultKt.createFailure(error);
         }
         imageView.setImageDrawable(null);
         return;
      }
      RequestManager requestManager = Glide.with(imageView.getContext());
      requestManager.asBitmap().load(imageSource).into(new ImageTarget(imageView, box));

   }

   /**
    * Wraps any int into 0 to 65535. Java's % keeps the sign of the dividend, so negative
    * remainders need 65536 added: -1 gives 65535, 70000 gives 4464, and -70000 gives 61072.
    */
   public static int toUnsignedShort(int number) {
      int value = number % 65536;
      return value < 0 ? value + 65536 : value;
   }
   public static void setTooltipText(View view, CharSequence tooltipText) {
      // TooltipCompat also covers API levels whose View has no setTooltipText.
      TooltipCompat.setTooltipText(view, tooltipText);
   }
   public abstract InputFilter[] applyFilters(InputFilter[] filters);

    public abstract void setLoading(boolean loading);

    public abstract void setHighlighted(boolean highlighted);
   /**
    * Builds a label/value row whose value shows the "current" string only when highlighted.
    * Otherwise the empty value makes createLabelValueRow hide the value view. A highlighted row
    * also gets accent colours on label and value, a bold label font, and a tinted 14 dp mark left
    * of the value with a 4 dp gap.
    */
   public static final View createInfoRow(Context context, ViewGroup parent, int icon, CharSequence label, boolean highlighted, Function0 onClick) {
      Intrinsics.checkNotNullParameter(context, "<this>");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(label, "label");
      String value = highlighted ? context.getString(R.string.choice_current) : "";
      Intrinsics.checkNotNull(value);
      View view = createLabelValueRow(context, parent, icon, label, value, onClick);
      if (highlighted) {
         TextView valueView = (TextView) view.findViewById(R.id.textValue);
         Context valueContext = valueView.getContext();
         Intrinsics.checkNotNullExpressionValue(valueContext, "getContext(...)");
         valueView.setTextColor(ThemeColors.accentColor(valueContext));
         Drawable drawable = ContextCompat.getDrawable(valueView.getContext(), R.drawable.ic_current_mark);
         Drawable tinted;
         // mutate keeps the tint from changing other users of the same drawable resource. The
         // bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
         // If the drawable cannot be loaded, no mark is shown.
         if (drawable != null && (tinted = drawable.mutate()) != null) {
            Context tintContext = valueView.getContext();
            Intrinsics.checkNotNullExpressionValue(tintContext, "getContext(...)");
            tinted.setTint(ThemeColors.accentColor(tintContext));
            tinted.setBounds(0, 0, ViewUtils.dpToPx(valueView, 14), ViewUtils.dpToPx(valueView, 14));
         } else {
            tinted = null;
         }
         valueView.setCompoundDrawables(tinted, null, null, null);
         valueView.setCompoundDrawablePadding(ViewUtils.dpToPx(valueView, 4));
         TextView labelView = (TextView) view.findViewById(R.id.textTitle);
         Context labelContext = labelView.getContext();
         Intrinsics.checkNotNullExpressionValue(labelContext, "getContext(...)");
         labelView.setTextColor(ThemeColors.accentColor(labelContext));
         labelView.setTypeface(ResourcesCompat.getFont(labelView.getContext(), R.font.app_bold));
      }
      return view;
   }

   public static final TextView createHeaderText(Context context, CharSequence text) {
      Intrinsics.checkNotNullParameter(context, "<this>");
      TextView view = new TextView(context);
      view.setText(text);
      view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_muted));
      // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
      // scaling it twice.
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.text_size_header));
      view.setPadding(ViewUtils.dpToPx(view, 12), ViewUtils.dpToPx(view, 10), ViewUtils.dpToPx(view, 12), ViewUtils.dpToPx(view, 10));
      return view;
   }

   /**
    * Builds a centred button with wrap-content width and a fixed 28 dp height. It is focusable and
    * clickable so it can receive focus and the focus effect. Its tag carries the label text, and
    * clicks go to onClick through RowClickListener.
    */
   public static final TextView createActionButton(Context context, CharSequence label, Function0 onClick) {
      Intrinsics.checkNotNullParameter(context, "<this>");
      TextView view = new TextView(context);
      view.setText(label);
      view.setTag(label.toString());
      view.setGravity(Gravity.CENTER);
      view.setTextColor(ContextCompat.getColorStateList(view.getContext(), R.color.action_button_text));
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.text_size_action));
      view.setBackgroundResource(R.drawable.bg_action_button);
      view.setPadding(ViewUtils.dpToPx(view, 16), 0, ViewUtils.dpToPx(view, 16), 0);
      view.setFocusable(true);
      view.setClickable(true);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, ViewUtils.dpToPx(view, 28));
      params.gravity = Gravity.CENTER_HORIZONTAL;
      view.setLayoutParams(params);
      ViewUtils.applyFocusEffect(view);
      view.setOnClickListener(new RowClickListener(onClick, 0));
      return view;
   }

   public static final View createLabelValueRow(Context context, ViewGroup parent, int icon, CharSequence label, CharSequence value, Function0 onClick) {
      Intrinsics.checkNotNullParameter(context, "<this>");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(label, "label");
      Intrinsics.checkNotNullParameter(value, "value");
      // Inflating against parent without attaching gives the row parent's layout params, and the
      // caller still adds it to a container.
      View view = LayoutInflater.from(context).inflate(R.layout.item_settings_row, parent, false);
      ((ImageView) view.findViewById(R.id.iconView)).setImageResource(icon);
      ((TextView) view.findViewById(R.id.textTitle)).setText(label);
      TextView valueView = (TextView) view.findViewById(R.id.textValue);
      valueView.setText(value);
      // An empty value makes the value view GONE, so it takes no space in the row.
      valueView.setVisibility(value.length() == 0 ? View.GONE : View.VISIBLE);
      view.setOnClickListener(new RowClickListener(onClick, 1));
      view.setTag(label.toString());
      return view;
   }

   /**
    * Uses the header text's muted colour and side padding, with the note text size and a 6 dp
    * bottom padding.
    */
   public static final TextView createDescriptionText(Context context, String text) {
      Intrinsics.checkNotNullParameter(context, "<this>");
      TextView view = new TextView(context);
      view.setText(text);
      view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.text_muted));
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.text_size_note));
      view.setPadding(ViewUtils.dpToPx(view, 12), ViewUtils.dpToPx(view, 10), ViewUtils.dpToPx(view, 12), ViewUtils.dpToPx(view, 6));
      return view;
   }

   public static View createToggleRow(Context context, ViewGroup parent, String label, boolean checked, Object tag, String subtitle, Function1 toggleListener) {
      Intrinsics.checkNotNullParameter(context, "<this>");
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(context).inflate(R.layout.item_settings_toggle, parent, false);
      // The tag is the given object, or the label text when none is given.
      view.setTag(tag == null ? label.toString() : tag);
      ((TextView) view.findViewById(R.id.toggleTitle)).setText(label);
      TextView subtitleView = (TextView) view.findViewById(R.id.toggleSubtitle);
      subtitleView.setText(subtitle);
      subtitleView.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
      View track = view.findViewById(R.id.toggleTrack);
      View thumb = view.findViewById(R.id.toggleThumb);
      // The BooleanRef is shared with ToggleClickListener, so the checked state lives there across
      // clicks. The track's activated state and the thumb's 17 dp offset are set here to match the
      // initial value.
      BooleanRef checkedRef = new BooleanRef();
      checkedRef.element = checked;
      track.setActivated(checked);
      thumb.setTranslationX(checkedRef.element ? ViewUtils.dpToPxFloat(context, 17) : 0.0F);
      view.setOnClickListener(new ToggleClickListener(checkedRef, toggleListener, track, thumb, context, 1));
      return view;
   }

   public static final void showInstalledAppsDialog(BaseActivity activity, StoreRepository storeRepository, String appName, List apps, Set installed) {
      Intrinsics.checkNotNullParameter(activity, "<this>");
      Intrinsics.checkNotNullParameter(storeRepository, "storeRepository");
      Intrinsics.checkNotNullParameter(appName, "appName");
      Intrinsics.checkNotNullParameter(installed, "installed");
      Dialog dialog = DialogUtils.create(activity, R.layout.dialog_store_picker, true);
      Window window = dialog.getWindow();
      if (window != null) {
         window.setLayout(WRAP_CONTENT, WRAP_CONTENT);
      }
      ((TextView) dialog.findViewById(R.id.tvStoreTitle)).setText(activity.getString(R.string.store_versions_title, appName));
      ((TextView) dialog.findViewById(R.id.tvStoreSubtitle)).setVisibility(View.GONE);
      TextView actionView = (TextView) dialog.findViewById(R.id.btnRefresh);
      // apps must be non-empty: first throws NoSuchElementException on an empty list. The package
      // name comes from the StoreAppDto in the first pair, and the open button is shown only when
      // installed contains that name.
      String packageName = ((StoreAppDto) ((Pair) CollectionsKt.first(apps)).getSecond()).getPackageName();
      if (installed.contains(packageName)) {
         actionView.setText(R.string.store_open_installed);
         ViewUtils.applyFocusEffect(actionView);
         actionView.setOnClickListener(new ClickHandler(dialog, activity, packageName, 2));
      } else {
         actionView.setVisibility(View.GONE);
      }
      View closeView = dialog.findViewById(R.id.btnClose);
      Intrinsics.checkNotNull(closeView);
      ViewUtils.applyFocusEffect(closeView);
      closeView.setOnClickListener(new DismissClickListener(dialog, 5));
      RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvStores);
      recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
      // The entries are sorted with VersionPairComparator before reaching the adapter, and the
      // three StoreDialogListener variants share the dialog, activity and repository.
      recyclerView.setAdapter(new StoreAppsAdapter(CollectionsKt.sortedWith((Iterable) apps, new VersionPairComparator(11)), installed,
              new StoreDialogListener(dialog, activity, storeRepository, 0),
              new StoreDialogListener(dialog, activity, storeRepository, 1),
              new StoreDialogListener(dialog, activity, storeRepository, 2)));
      dialog.show();
   }

   /**
    * Erasure makes the cast unchecked, so thrown leaves unchanged while the compiler sees only an
    * unchecked type. The RuntimeException return type lets callers write throw sneakyThrow(e), so
    * their code still ends in a throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
