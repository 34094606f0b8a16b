/*
 * Exercises FormValidator, which links field items to a button watcher: after start(), the button
 * is enabled only while every field passes, and stop() detaches it. In both tests the constructor
 * argument equals the number of field validators added. The second test adds
 * CountdownButtonWatcher, which also keeps the code button off while its countdown runs.
 */
package com.garvetor.ULife.third;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.CountdownButtonWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.third.form.HintTextItem;
import com.garvetor.ULife.view.CountDownTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buttonEnabledOnlyWhileEveryFieldIsValid() {
        Button submit = new Button(context);
        EditText address = new EditText(context);
        TextView area = new TextView(context);
        // HintTextItem treats the area as unfilled while its text equals the hint "select", so it
        // starts out failing.
        area.setText("select");

        FormValidator validator = new FormValidator(2);
        validator.add(new ButtonEnableWatcher(submit));
        validator.add(new EmptyFieldValidator(address));
        validator.add(new HintTextItem(area, "select"));
        validator.start();
        // start() evaluates the fields at once: an empty address and hint text leave the button
        // off.
        assertFalse(submit.isEnabled());

        address.setText("Road 1");
        assertFalse(submit.isEnabled());
        // Only when both fields pass is the button enabled; clearing either one turns it off
        // again.
        area.setText("Beijing");
        assertTrue(submit.isEnabled());
        address.setText("");
        assertFalse(submit.isEnabled());

        // After stop(), text changes no longer reach the button, so it stays disabled even with
        // valid input.
        validator.stop();
        address.setText("Road 2");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void codeButtonWaitsForTheCountdown() {
        CountDownTextView codeButton = new CountDownTextView(context);
        EditText phone = new EditText(context);

        FormValidator validator = new FormValidator(1);
        validator.add(new CountdownButtonWatcher(codeButton));
        validator.add(new EmptyFieldValidator(phone));
        validator.start();
        assertFalse(codeButton.isEnabled());

        phone.setText("13800000000");
        assertTrue(codeButton.isEnabled());

        // While counting, the button stays off even though the phone field changes and is still
        // filled.
        codeButton.start(60L);
        phone.setText("13900000000");
        assertFalse(codeButton.isEnabled());

        // When the 60-second count ends with the phone filled, the watcher enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(codeButton.isEnabled());

        // Cleared during a count: the button stays off at 0.
        codeButton.start(60L);
        // The phone is emptied during the count.
        phone.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(codeButton.isEnabled());
    }
}
