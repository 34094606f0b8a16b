/*
 * Field check for picker-style TextViews. It is valid unless the shown text equals the given hint
 * exactly, case and spaces included.
 */
package com.garvetor.ULife.third.form;

import android.widget.TextView;

/**
 * Valid once the text is no longer the hint, i.e. something was picked.
 */
public class HintTextItem extends FormValidator.Field {

    private String hint;

    public HintTextItem(TextView textView, String hint) {
        super(textView);
        this.hint = hint;
    }

    @Override
    public boolean isValid() {
        return !hint.equals(view.getText().toString());
    }
}
