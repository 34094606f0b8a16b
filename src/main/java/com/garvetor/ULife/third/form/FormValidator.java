/*
 * Fields and watchers are collected with add. start then attaches one shared TextWatcher to every
 * field view and runs a first check, so watchers get a state before any typing. Each pass combines
 * all fields with AND and reports the result to every watcher, even when it has not changed since
 * the last pass.
 */
package com.garvetor.ULife.third.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.garvetor.ULife.view.SimpleTextWatcher;

import java.util.ArrayList;

/**
 * Watches the text of a form's fields and tells its watchers (the submit button) whether every
 * field is valid. Fields are checked on start() and on each text change until stop().
 */
public class FormValidator {

    /**
     * fieldCount only presizes this list; more fields than that can still be added.
     */
    private final ArrayList<Field> fields;
    private final ArrayList<Watcher> watchers = new ArrayList<>(1);

    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            validate();
        }
    };

    public FormValidator(int fieldCount) {
        fields = new ArrayList<>(fieldCount);
    }

    /**
     * Anything that is not a Field is cast to Watcher, so any other Item implementation throws
     * ClassCastException here.
     */
    public void add(Item item) {
        if (item instanceof Field) {
            fields.add((Field) item);
        } else {
            watchers.add((Watcher) item);
        }
    }

    /**
     * A field added after start gets no listener until start is called again.
     */
    public void start() {
        for (Field field : fields) {
            field.view.addTextChangedListener(textWatcher);
        }
        validate();
    }

    public void stop() {
        for (Field field : fields) {
            field.view.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * The && short-circuits. For example, with fields A (empty) and B, A gives false and B.isValid
     * is never called. With no fields at all, valid stays true and every watcher is told true.
     */
    private void validate() {
        boolean valid = true;
        for (Field field : fields) {
            valid = valid && field.isValid();
        }
        for (Watcher watcher : watchers) {
            watcher.onValidChanged(valid);
        }
    }

    /**
     * Anything added to a form: a field or a watcher.
     */
    public interface Item {
    }

    public static abstract class Field implements Item {

        protected final TextView view;

        protected Field(TextView view) {
            this.view = view;
        }

        public abstract boolean isValid();
    }

    public static abstract class Watcher implements Item {

        public abstract void onValidChanged(boolean valid);
    }
}
