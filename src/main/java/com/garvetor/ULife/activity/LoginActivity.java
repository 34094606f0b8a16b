/*
 * SMS-code login screen: the user requests a code for a phone number, enters it, and logs in
 * through LoginPresenter. The presenter calls back fillVerifyCode, which fills in the code and
 * clicks login itself, then stopCountdown and showUser. When the screen is opened with fromAct,
 * success goes back to the caller as result code 200. Otherwise, success and back presses are
 * posted as a LoginEvent. Two form validators control the countdown and login buttons, and the
 * keyboard listener works with the scroll listener to bring the form into view.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.keyboard.helper.KeyboardStateHelper;
import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.ActivityLoginBinding;
import com.garvetor.ULife.contract.PersonalContract;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.LoginEvent;
import com.garvetor.ULife.presenter.LoginPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.CountdownButtonWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.util2.PermissionHelper;
import com.garvetor.ULife.view.ObservableScrollView;

public class LoginActivity extends TitleBarActivity implements KeyboardStateHelper.KeyboardStateListener, PersonalContract.PersonalView {

    private static final String EXTRA_FROM_ACT = "FROM_ACT";

    private ActivityLoginBinding binding;
    private LoginPresenter presenter;
    private KeyboardStateHelper keyboardStateHelper;
    /**
     * When true, success returns result code 200 and no LoginEvent is posted, either on success or
     * on back.
     */
    private boolean fromAct;
    private boolean pendingScroll = false; //软键盘顶起页面时设为true

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent newIntent(Context context, boolean fromAct) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_FROM_ACT, fromAct);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        fromAct = getIntent().getBooleanExtra(EXTRA_FROM_ACT, false);
        setTitle(R.string.title_login);
        showLeftButton();
        hideSplitLine();

        // fromAct is passed to the presenter as well.
        presenter = new LoginPresenter(this, this, fromAct);
        attachPresenter(presenter);

        setupValidation();

        //监听软键盘弹出
        keyboardStateHelper = new KeyboardStateHelper(this);
        keyboardStateHelper.addListener(this);

        // After the keyboard appears, the first scroll change snaps the view to vLine's y position
        // and then clears the flag, so later scrolls are left alone.
        binding.scrollView.setScrollViewListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
                if (pendingScroll) {
                    binding.scrollView.scrollTo(0, (int) binding.vLine.getY());
                    pendingScroll = false;
                }
            }
        });

        // Paired with unregister in onDestroy.
        presenter.register(this);
    }

    /****************************************** 功能实现 ******************************************/

    @Override
    public void fillVerifyCode(String verifyCode) {
        binding.etVerifyCode.setText(verifyCode);
        // The click goes through onClickLogin, so a filled-in code still passes the phone and
        // 6-character checks.
        binding.btnLogin.performClick();
    }

    @Override
    public void stopCountdown() {
        binding.btnGetVerifyCode.reset();
    }

    @Override
    public void showUser(UserInfo user) {
        if (fromAct) {
            setResult(200);
            finish();
        } else {
            LoginEvent event = new LoginEvent();
            event.success = true;
            event.userInfo = user;
            EventBusUtils.post(event);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!fromAct) {
            LoginEvent event = new LoginEvent();
            event.success = false;
            EventBusUtils.post(event);
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregister(this);
    }

    /****************************************** 事件响应 ******************************************/

    public void onClickLogin(View v) {
        final String account = binding.etPhone.getText().toString().trim();
        final String verifyCode = binding.etVerifyCode.getText().toString().trim();

        // Both values are trimmed first. The phone must pass isMobileNumber and the code must be
        // exactly 6 characters.
        if (!CommonUtil.isMobileNumber(account)) {
            CommonUtil.showToast(this, R.string.tip_invalid_phone);
        } else if (verifyCode.length() != 6) {
            CommonUtil.showToast(this, R.string.tip_invalid_verify_code);
        } else {
            presenter.login(account, verifyCode);
        }
    }

    public void onClickVerifyCode(View v) {
        // The SMS permissions are requested before sending. When a request is raised,
        // onPermissionGranted continues with requestVerifyCode.
        if (!PermissionHelper.requestPermissions(this, new String[]
                        {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                REQUEST_CODE)) {
            requestVerifyCode();
        }
    }

    private void requestVerifyCode() {
        String account = binding.etPhone.getText().toString().trim();
        if (!CommonUtil.isMobileNumber(account)) {
            CommonUtil.showToast(this, R.string.tip_invalid_phone);
        } else {
            binding.etVerifyCode.setText(""); //重发短信时 清空验证码框
            binding.etVerifyCode.requestFocus(); //重发短信时 光标移至验证码处
            // A 60-second countdown starts on the button before the request is sent.
            // stopCountdown resets it.
            binding.btnGetVerifyCode.start(60L);
            presenter.sendVerifyCode(account);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        requestVerifyCode();
    }

    /****************************************** 表单处理 ******************************************/

    private void setupValidation() {
        // The first validator ties the countdown button to a non-empty phone. Reassigning the
        // local variable afterwards does not stop it.
        FormValidator formValidator = new FormValidator(1);
        formValidator.add(new CountdownButtonWatcher(binding.btnGetVerifyCode));
        formValidator.add(new EmptyFieldValidator(binding.etPhone));

        formValidator.start();

        // The second validator enables login only when both the phone and the code are filled.
        formValidator = new FormValidator(2);
        formValidator.add(new ButtonEnableWatcher(binding.btnLogin));
        formValidator.add(new EmptyFieldValidator(binding.etPhone));
        formValidator.add(new EmptyFieldValidator(binding.etVerifyCode));

        formValidator.start();
    }

    /****************************************** 软键盘状态回调 ******************************************/

    @Override
    public void onVerifyTimeout() {
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // Only sets a flag; the actual scroll happens on the next scroll change, in the listener
        // set up in onCreate.
        pendingScroll = true;
    }

}
