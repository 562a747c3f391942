package I;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function1;

/**
 * The channel-number keys: digits build a number, shown through onDigits; 1.5 s after the last digit,
 * or on OK, the number is committed as a 0-based channel index through onCommit.
 */
public final class AdbContext {
    private static final long COMMIT_DELAY_MS = 1500L;
    private static final int MAX_DIGITS = 4;

    private final Function1 onDigits;
    private final Function1 onCommit;
    private final StringBuilder digits = new StringBuilder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable commitTask = this::commit;

    public AdbContext(Function1 onDigits, Function1 onCommit) {
        this.onDigits = onDigits;
        this.onCommit = onCommit;
    }

    /** True when the key was a digit, or OK while digits are being typed. */
    public boolean handleKey(int keyCode) {
        int digit = -1;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            digit = keyCode - KeyEvent.KEYCODE_0;
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            digit = keyCode - KeyEvent.KEYCODE_NUMPAD_0;
        }
        if (digit >= 0) {
            if (this.digits.length() < MAX_DIGITS) {
                this.digits.append(digit);
            }
            this.onDigits.invoke(this.digits.toString());
            this.handler.removeCallbacks(this.commitTask);
            this.handler.postDelayed(this.commitTask, COMMIT_DELAY_MS);
            return true;
        }
        boolean ok = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
        if (ok && this.digits.length() > 0) {
            commit();
            return true;
        }
        return false;
    }

    private void commit() {
        this.handler.removeCallbacks(this.commitTask);
        int number = Integer.parseInt(this.digits.toString());
        this.digits.setLength(0);
        this.onCommit.invoke(number - 1);
    }
}
