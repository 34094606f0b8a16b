/*
 * Checks CountDownTextView. start(seconds) disables it and shows the remaining seconds followed by
 * "s", ticking once a second on the main looper. At zero it restores the earlier text and enables
 * itself, and reset() ends the count early.
 */
package com.garvetor.ULife.view;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {

    @Test
    public void disabledWhileCountingAndBackAtZero() {
        CountDownTextView button = new CountDownTextView(RuntimeEnvironment.getApplication());
        button.setText("code");

        button.start(60L);
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());

        // After 59 of 60 seconds the text reads "1s" (60 - 59 = 1), and the button is still
        // disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(button.isEnabled());
        assertEquals("1s", button.getText().toString());

        // The last second reaches zero, which brings back the original "code" text and enables the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("code", button.getText().toString());

        // A reset (e.g. the request failed) stops the count at once.
        button.start(60L);
        // reset() restores the text and the enabled state immediately, without waiting for the
        // looper.
        button.reset();
        assertTrue(button.isEnabled());
        assertEquals("code", button.getText().toString());
    }
}
