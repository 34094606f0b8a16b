/*
 * Form field check that passes once the EditText holds at least one character, so whitespace alone
 * counts as filled.
 */
package com.garvetor.ULife.third.form;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Valid when the field is not empty.
 */
public class EmptyFieldValidator extends FormValidator.Field {

    public EmptyFieldValidator(EditText editText) {
        super(editText);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(view.getText());
    }
}
