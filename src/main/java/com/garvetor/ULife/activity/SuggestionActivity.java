/*
 * Feedback form: the user types a suggestion, a counter shows its length out of 200, and submit
 * hands the text to SuggestionPresenter. A validator chain enables the submit button only while
 * the text field is not empty. showSubmitSuccess shows a toast and closes the screen once the
 * presenter reports success.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.ActivitySuggestionBinding;
import com.garvetor.ULife.contract.StringInputContract;
import com.garvetor.ULife.presenter.SuggestionPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.view.SimpleTextWatcher;

public class SuggestionActivity extends TitleBarActivity implements StringInputContract.StringInputView {

    public static Intent newIntent(Context context) {
        return new Intent(context, SuggestionActivity.class);
    }

    private ActivitySuggestionBinding binding;
    private SuggestionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_suggestion);
        presenter = new SuggestionPresenter(this, this);
        attachPresenter(presenter);

        setTitle(R.string.title_suggestion);
        showLeftButton();
        initCounter();
        initValidators();
    }

    private void initCounter() {
        // The starting text matches the empty field. The watcher then rewrites it on every change
        // with the field's current length: 12 characters show "(12/200)". This code only displays
        // the 200.
        binding.countText.setText("(0/200)");
        binding.suggestionEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                binding.countText.setText("(" + binding.suggestionEditText.getText().length() + "/200)");
            }
        });
    }

    public void onClickSubmit(View v) {
        // Checked again at click time: empty text gets a toast instead of a submit.
        if (TextUtils.isEmpty(binding.suggestionEditText.getText())) {
            CommonUtil.showToast(this, R.string.hint_empty_enter);
        } else {
            presenter.submitInput(binding.suggestionEditText.getText().toString());
        }
    }

    @Override
    public void showSubmitSuccess() {
        CommonUtil.showToast(this, R.string.hint_suggestion_success);
        finish();
    }

    private void initValidators() {
        // The chain is held only in this local and is never stopped here.
        FormValidator validatorChain = new FormValidator(1);
        validatorChain.add(new ButtonEnableWatcher(binding.submitButton));
        validatorChain.add(new EmptyFieldValidator(binding.suggestionEditText));
        validatorChain.start();
    }
}
