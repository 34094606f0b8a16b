/*
 * Keeps two enabled states: the one callers ask for (enabledAfterCount) and the one shown, which
 * is forced to false while counting. The countdown is a Runnable reposted every second on a
 * main-looper Handler. start and reset touch the same fields without locking, so they are meant to
 * be called on the main thread.
 */
package com.garvetor.ULife.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Verify-code button that counts down the seconds until a new code may be asked for. It stays
 * disabled while counting; at 0 (or on reset) its text comes back and it takes the enabled state
 * last asked for with setEnabled, e.g. by a form validator during the count.
 */
public class CountDownTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean counting;
    private boolean enabledAfterCount;
    private long remaining;
    private CharSequence originalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                reset();
                return;
            }
            // For example, start(3) shows 3s at once, then 2s and 1s a second apart. The next tick
            // finds 0 and resets, about 3 seconds after start. start(0) resets at once.
            setText(remaining + "s");
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownTextView(Context context) {
        super(context);
        // Seeds the requested state with the inflated state, so a reset before any setEnabled call
        // restores that.
        enabledAfterCount = isEnabled();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabledAfterCount = isEnabled();
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enabledAfterCount = isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledAfterCount = enabled;
        super.setEnabled(enabled && !counting);
    }

    public void start(long seconds) {
        handler.removeCallbacks(tick);
        // Restarting during a count keeps the text saved at the first start, rather than saving
        // the current "Ns" text.
        if (!counting) {
            originalText = getText();
        }
        counting = true;
        super.setEnabled(false);
        remaining = seconds;
        tick.run();
    }

    public void reset() {
        handler.removeCallbacks(tick);
        if (counting) {
            counting = false;
            setText(originalText);
        }
        // This runs even when no count was active, so reset can enable the view straight away.
        super.setEnabled(enabledAfterCount);
    }
}
