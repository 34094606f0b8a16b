/*
 * Adds nothing to ButtonEnableWatcher except a narrower constructor type. The holding during a
 * countdown comes from CountDownTextView overriding setEnabled.
 */
package com.garvetor.ULife.third.form;

import com.garvetor.ULife.view.CountDownTextView;

/**
 * Like ButtonEnableWatcher for a verify-code button: while it counts down the button stays
 * disabled, and at 0 it takes the form state last given.
 */
public class CountdownButtonWatcher extends ButtonEnableWatcher {

    public CountdownButtonWatcher(CountDownTextView button) {
        super(button);
    }
}
