/*
 * Form watcher that copies the form's overall validity onto a view's enabled state on every
 * validation pass.
 */
package com.garvetor.ULife.third.form;

import android.view.View;

/**
 * The button is enabled only while every field of the form is valid.
 */
public class ButtonEnableWatcher extends FormValidator.Watcher {

    private View button;

    public ButtonEnableWatcher(View button) {
        this.button = button;
    }

    @Override
    public void onValidChanged(boolean valid) {
        button.setEnabled(valid);
    }
}
