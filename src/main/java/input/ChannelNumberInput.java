package input;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Collects the number keys typed for a channel number. Each digit reports the digits so far; OK,
 * ENTER or a pause of SUBMIT_DELAY_MS reports the zero-based channel index ("12" gives 11). Back
 * while typing drops the digits and reports "".
 */
public final class ChannelNumberInput {
    /**
     * Every digit restarts this wait, so the number is submitted 1.5 s after the last key.
     */
    private static final long SUBMIT_DELAY_MS = 1500L;
    private static final int MAX_DIGITS = 4;

    private final Function1<String, Unit> onDigits;
    private final Function1<Integer, Unit> onSubmit;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder digits = new StringBuilder();
    private final Runnable submitTask = this::submit;

    public ChannelNumberInput(Function1 onDigits, Function1 onSubmit) {
        this.onDigits = onDigits;
        this.onSubmit = onSubmit;
    }

    /** True when the key was a digit, or OK/ENTER/Back while digits are pending. */
    public boolean handleKey(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // A fifth digit is dropped, yet it still reports the digits and restarts the wait.
            if (digits.length() < MAX_DIGITS) {
                digits.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            }
            onDigits.invoke(digits.toString());
            handler.removeCallbacks(submitTask);
            handler.postDelayed(submitTask, SUBMIT_DELAY_MS);
            return true;
        }
        // With nothing typed, OK, ENTER and Back pass through to other handlers.
        if (digits.length() == 0) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            submit();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacks(submitTask);
            digits.setLength(0);
            onDigits.invoke("");
            return true;
        }
        return false;
    }

    private void submit() {
        // Cancels the pending wait when OK submits first; the wait would otherwise find no digits,
        // and parseInt("") would throw.
        handler.removeCallbacks(submitTask);
        // Leading zeros vanish: "0012" gives 12 and reports 11; "0" reports -1, so the receiver
        // must check the range.
        int number = Integer.parseInt(digits.toString());
        digits.setLength(0);
        onSubmit.invoke(number - 1);
    }
}
